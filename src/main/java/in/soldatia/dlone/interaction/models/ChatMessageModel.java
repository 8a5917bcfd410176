/*
 * Room entity whose rows make up the table CHAT_TABLE, one row per chat message of an interaction,
 * with sender, receiver, follow-up, seen and sync details and the device position when it was
 * written. Fields are private and reached only through the getter and setter pairs, which Room
 * also uses to read and fill each column, named after its field since no column names are given.
 * Serializable lets a whole message be put into an Intent or Bundle; every field is a Long,
 * String, int or Double, so serialization needs no extra handling.
 */
package in.soldatia.dlone.interaction.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "CHAT_TABLE")
public class ChatMessageModel implements Serializable {

    /**
     * id is a boxed Long, so a message built with id left null gets its key from SQLite on insert;
     * a message that already has an id replaces or updates that row instead.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private Long interactionId;
    private Long setIds;
    private Long senderId;
    private String senderType;
    private String name;
    private Long receiverId;
    private String receiverName;
    private String receiverType;
    private String interactionType;
    /**
     * chatType and the four int flags below are primitive, so Room makes their columns NOT NULL
     * and a new message starts them at 0 until a setter changes them.
     */
    private int chatType;
    private String message;
    /**
     * Dates and times are kept as plain text, so Room needs no type converter, and any ordering or
     * comparison on them depends on the format the writer uses.
     */
    private String followUpDate;
    private String followUpDisplayDate;
    /**
     * isSeen, isDelete, isUpdate and isSynced are ints rather than booleans; only the values the
     * calling code writes give them meaning.
     */
    private int isSeen;
    private String sendBy;
    private String creationTime;
    private String seenTime;
    private String updatedTime;
    private String displayDate;
    private int isDelete;
    private int isUpdate;
    private int isSynced;
    private String ipAddress;
    /**
     * The position fields are boxed Doubles, so their columns accept null when no fix was
     * available, unlike the int flags above.
     */
    private Double lat;
    private Double lng;
    private Double altitude;
    private Double accuracy;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(Long interactionId) {
        this.interactionId = interactionId;
    }

    public Long getSetIds() {
        return setIds;
    }

    public void setSetIds(Long setIds) {
        this.setIds = setIds;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getFollowUpDisplayDate() {
        return followUpDisplayDate;
    }

    public void setFollowUpDisplayDate(String followUpDisplayDate) {
        this.followUpDisplayDate = followUpDisplayDate;
    }

    public int getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(int isSeen) {
        this.isSeen = isSeen;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }
}
