/*
 * Room access to the chat table shared by both interaction workers. The download worker clears and
 * bulk-inserts it, and the upload worker reads rows with isSynced=0 and flips them to 1 by local
 * id after a successful post.
 */
package in.soldatia.dlone.interaction.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import in.soldatia.dlone.interaction.models.ChatMessageModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface InteractionDao {

    String INTERACTION_TABLE = "CHAT_TABLE";

    /**
     * Returns every message the user sent or received, newest local id first.
     */
    @Query("SELECT * FROM "+INTERACTION_TABLE+" WHERE senderId=:senderId or receiverId=:senderId order by id desc")
    List<ChatMessageModel> getAllChatList(Long senderId);

    @Query("SELECT * FROM "+INTERACTION_TABLE)
    List<ChatMessageModel> getChatList();

    /**
     * The messages between the two, either way; results are ordered by server interactionId.
     */
    @Query("SELECT * FROM "+INTERACTION_TABLE+" WHERE (senderId=:senderId AND receiverId=:receiverId OR senderId=:receiverId AND receiverId=:senderId) order by interactionId desc")
    List<ChatMessageModel> getChatListBySenderAndReceiver(Long senderId, Long receiverId);

    /**
     * A row with a conflicting key replaces the stored one; the returned value is the new row id.
     */
    @Insert(onConflict= OnConflictStrategy.REPLACE)
    Long addChatMessage(ChatMessageModel messageModel);

    @Query("UPDATE "+INTERACTION_TABLE+" SET isSynced=1 WHERE id=:id")
    void updateSyncStatus(Long id);

    @Query("SELECT * FROM "+INTERACTION_TABLE+" WHERE isSynced=0")
    List<ChatMessageModel> getAllUnSyncedChatList();

    @Query("DELETE FROM "+INTERACTION_TABLE)
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] addAllChatMessages(ArrayList<ChatMessageModel> chatList);
}
