/*
 * Binds each conversation row from ChatListActivity to its partner's name and its message, and
 * opens ChatActivity with that partner on tap. The partner's end of the message is chosen the same
 * way on bind and on click. If the current user's workforce id is the sender, the receiver's
 * fields are used; otherwise the sender's are.
 */
package in.soldatia.dlone.interaction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.interaction.activity.ChatActivity;
import in.soldatia.dlone.interaction.models.ChatMessageModel;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatListHolder> {

    /**
     * The activity's own list object, so the activity can change it and call notifyDataSetChanged.
     */
    private ArrayList<ChatMessageModel> conversionList;
    private Context context;
    private SessionManager sessionManager;

    public ChatListAdapter(Context context, ArrayList<ChatMessageModel> conversionList) {
        this.conversionList = conversionList;
        // The context argument only feeds SessionManager; the context field is filled from the
        // parent view in onCreateViewHolder and used by the click handler.
        sessionManager = new SessionManager(context);
    }

    @Override
    public ChatListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_chat_list, parent, false);
        return new ChatListHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatListHolder holder, int position) {

        final ChatMessageModel chatMessageModel =
                conversionList.get(position);

        // The text of the message kept for this conversation, which is the newest one for that
        // partner.
        holder.message.setText(chatMessageModel.getMessage());
        // The partner's name: the receiver's when the current user sent it, else the sender's.
        holder.name.setText(chatMessageModel.getSenderId().equals(sessionManager.getWorkforceId())
                ? chatMessageModel.getReceiverName() : chatMessageModel.getName());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // The three extras match those UserChatListAdapter sends, so ChatActivity gets the
                // same shape from either list; receiverName carries the partner's type, not a
                // name.
                boolean isEqual = chatMessageModel.getSenderId().equals(sessionManager.getWorkforceId());
                intent.putExtra("workforceId", isEqual ? chatMessageModel.getReceiverId()
                        : chatMessageModel.getSenderId());
                intent.putExtra("name", isEqual ? chatMessageModel.getReceiverName() : chatMessageModel.getName());
                intent.putExtra("receiverName", isEqual ? chatMessageModel.getReceiverType()
                        : chatMessageModel.getSenderType());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per conversation, not per message.
        return conversionList.size();
    }

    class ChatListHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView message;
        private RelativeLayout parent;

        ChatListHolder(View itemView) {
            super(itemView);

            message = itemView.findViewById(R.id.message);
            name = itemView.findViewById(R.id.name);
            parent = itemView.findViewById(R.id.parent);

        }
    }
}
