/*
 * Shows the messages of one chat, choosing a bubble layout by who sent each message and a
 * background and label by its chat type. getItemViewType maps a sendBy of "ME" to 0 and anything
 * else to 1. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * holder fields that both layouts provide.
 */
package in.soldatia.dlone.interaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.models.ChatType;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageHolder> {

    private ArrayList<ChatMessageModel> messageList;
    private Context context;

    public ChatMessageAdapter(ArrayList<ChatMessageModel> messageList) {
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public ChatMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // getItemViewType only yields 0 or 1, so these two cases cover every type this adapter
        // produces.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.single_row_chat_message_layout, parent, false);
                return new ChatMessageHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.single_row_chat_message_by_other_layout, parent, false);
                return new ChatMessageHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatMessageHolder holder, int position) {
        final ChatMessageModel messageModel = messageList.get(position);

        // Every branch sets both background and label, so a recycled holder never keeps the
        // previous row's style. Any chat type other than the three named ones falls to the chat
        // bot style.
        if (messageModel.getChatType() == ChatType.FOLLOW_UP_TYPE) {
            holder.chatLayout.setBackgroundResource(R.drawable.followup);
            // Only follow ups add a date: the label is "Follow Up - " followed by the model's
            // follow-up display date.
            holder.chatType.setText("Follow Up - " + messageModel.getFollowUpDisplayDate());
        } else if (messageModel.getChatType() == ChatType.MEETING_TYPE) {
            holder.chatLayout.setBackgroundResource(R.drawable.meeting);
            holder.chatType.setText("Meeting");
        } else if (messageModel.getChatType() == ChatType.NOTES_TYPE) {
            holder.chatLayout.setBackgroundResource(R.drawable.notes);
            holder.chatType.setText("Notes");
        } else {
            holder.chatLayout.setBackgroundResource(R.drawable.voice);
            holder.chatType.setText("Chat bot");
        }

        // Moves the type label to the top of its parent's drawing order so it is not hidden by its
        // siblings.
        holder.chatType.bringToFront();

        holder.message.setText(messageModel.getMessage());

        // Shows the model's preformatted display date; no formatting happens here.
        holder.time.setText(messageModel.getDisplayDate());


    }

    @Override
    public int getItemViewType(int position) {
        // Compared ignoring case, so "me" or "Me" also mark the current user's message.
        if (messageList.get(position).getSendBy().equalsIgnoreCase("ME")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class ChatMessageHolder extends RecyclerView.ViewHolder {

        private TextView message;
        private TextView time;
        private LinearLayout chatLayout;
        private TextView chatType;

        ChatMessageHolder(View itemView) {
            super(itemView);
            chatLayout = itemView.findViewById(R.id.message_layout);
            chatType = itemView.findViewById(R.id.chat_type);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);


        }
    }
}
