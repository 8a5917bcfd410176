/*
 * Shows a selectable list of users, each with a photo, name, designation and checkbox. Ticking or
 * clearing a box writes 1 or 0 into that user's model in the list passed in. The caller can
 * therefore read the selections from its own list without asking the adapter.
 */
package in.soldatia.dlone.grouping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.grouping.model.UserModel;

import java.util.ArrayList;

public class UserSelectionAdapter extends RecyclerView.Adapter<UserSelectionAdapter.UserListHolder> {

    ArrayList<UserModel> userList;

    public UserSelectionAdapter(ArrayList<UserModel> userList) {
        this.userList = userList;
    }

    @NonNull
    @Override
    public UserListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_user_selection, parent, false);
        return new UserListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserListHolder holder, final int position) {
        UserModel model = userList.get(position);
        // A non-empty URL is loaded by Picasso. An empty one cancels any pending load on this
        // recycled view, so an earlier user's photo cannot overwrite the placeholder drawable.
        if (model.getImageUrl().length() > 0) Picasso.get().load(model.getImageUrl()).into(holder.imageView);
        else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.download);
        }
        holder.name.setText(model.getName());
        holder.designation.setText(model.getDesignation());
        // The checkbox is reset from the model on each bind because recycled holders keep the
        // previous row's checked state.
        if (model.getSelected() == 0) holder.selected.setChecked(false);
        else holder.selected.setChecked(true);
        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the box's new state as 1 for checked or 0 for unchecked, at the position
                // captured when the row was bound.
                userList.get(position).setSelected(holder.selected.isChecked() ? 1 : 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class UserListHolder extends RecyclerView.ViewHolder {
        private CircularImageView imageView;
        private TextView name, designation;
        private CheckBox selected;

        public UserListHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.profile_image);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            selected = itemView.findViewById(R.id.selected);
        }
    }
}
