/*
 * Lists the users fetched by ChatUserListActivity with name, type, code and picture, and starts
 * ChatActivity for the tapped user. Each click sends the same three extras that ChatListAdapter
 * sends, so ChatActivity is opened the same way from a new contact as from an existing
 * conversation.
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

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.interaction.activity.ChatActivity;
import in.soldatia.dlone.interaction.models.UserModel;

import java.util.ArrayList;

public class UserChatListAdapter extends RecyclerView.Adapter<UserChatListAdapter.UserChatListHolder> {

    private ArrayList<UserModel> userList;
    /**
     * Taken from the parent in onCreateViewHolder, before any bind, and used to launch
     * ChatActivity.
     */
    private Context context;

    public UserChatListAdapter(ArrayList<UserModel> userList) {
        this.userList = userList;
    }

    @Override
    public UserChatListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_user_chat_list, parent, false);

        return new UserChatListHolder(view);
    }

    @Override
    public void onBindViewHolder(UserChatListHolder holder, int position) {
        final UserModel userModel = userList.get(position);
        holder.userName.setText(userModel.getName());
        holder.userType.setText(userModel.getUserType());
        // The code is only set on the model when the server sent workforceCode, so it can be unset
        // for some users.
        holder.userCode.setText(userModel.getUserCode());
        // Image loading is handed to Utils.setImage; users without wfPhotograph pass an unset URL.
        Utils.setImage(userModel.getPicUrl(), holder.profileImage);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // For consumers this id is their customerId; receiverName carries the user type
                // rather than a name.
                intent.putExtra("workforceId", userModel.getId());
                intent.putExtra("name", userModel.getName());
                intent.putExtra("receiverName", userModel.getUserType());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per parsed entry, repeated people included.
        return userList.size();
    }

    class UserChatListHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView userType;
        private TextView userCode;
        private CircularImageView profileImage;
        private RelativeLayout parent;

        UserChatListHolder(View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            profileImage = itemView.findViewById(R.id.profileImage);
            userName = itemView.findViewById(R.id.name);
            userType = itemView.findViewById(R.id.user_type);
            userCode = itemView.findViewById(R.id.user_code);

        }
    }
}
