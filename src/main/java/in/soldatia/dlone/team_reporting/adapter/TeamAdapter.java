/*
 * Feeds a RecyclerView with team members, one row per TeamModel, and lets a search string narrow
 * the rows. It keeps two list references. teamList holds every member and is what the filter
 * searches. filteredTeamList is what rows are bound and counted from. Both start as the same list.
 * The Filter from getFilter builds a subset from teamList, and publishResults swaps it into
 * filteredTeamList before refreshing. Row taps go out through the TeamClick listener, which
 * setTeamClickListener must supply before any row is clicked.
 */
package in.soldatia.dlone.team_reporting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.team_reporting.model.TeamModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TeamAdapter  extends RecyclerView.Adapter<TeamAdapter.TeamHolder>  implements Filterable {
    /**
     * Both fields refer to one list object until a filter publishes a new result.
     */
    private ArrayList<TeamModel> teamList, filteredTeamList;
    private TeamClick teamClickListener;

    public void setTeamClickListener(TeamClick teamClickListener) {
        this.teamClickListener = teamClickListener;
    }

    /**
     * Stores the given list as is, without sorting, and resets filteredTeamList to it, so any
     * earlier filter result is dropped before every row is redrawn.
     */
    public void updateList(ArrayList<TeamModel> teamList) {
        this.teamList = teamList;
        this.filteredTeamList = teamList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<TeamModel> result;
                // An empty query returns all of teamList. Otherwise a member is kept when its name
                // contains the query ignoring case, or its contact contains it exactly. For
                // example, "ram" keeps "Ramesh" and "987" keeps "98765".
                if (charSequence.toString().isEmpty()){
                    result = teamList;
                }else {
                    ArrayList<TeamModel> filteredList = new ArrayList<>();
                    for (TeamModel teamModel : teamList){
                        if (teamModel.getName().toLowerCase().contains(charSequence.toString().toLowerCase()) || teamModel.getContact().contains(charSequence.toString())){
                            filteredList.add(teamModel);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredTeamList = (ArrayList<TeamModel>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }


    public interface TeamClick {
        /**
         * Receives the adapter position of the tapped row plus that member's wfId and name.
         */
        void onTeamClick(int pos, Long teamId, String name);
    }

    public TeamAdapter(ArrayList<TeamModel> teamList) {
        // Sorts the caller's list in place with String.compareTo, which is case-sensitive, so
        // "Zoe" comes before "adam".
        Collections.sort(teamList, new Comparator<TeamModel>() {
            @Override
            public int compare(TeamModel o1, TeamModel o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        this.teamList = teamList;
        this.filteredTeamList = teamList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeamAdapter.TeamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_team_list,parent,false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamAdapter.TeamHolder holder, final int position) {
        // position indexes filteredTeamList, so after filtering it points into the filtered
        // subset, not into teamList.
        final TeamModel teamModel = filteredTeamList.get(position);

        // Only URLs longer than 10 characters are loaded. A null or shorter URL shows the
        // placeholder image.
        if (teamModel.getPicUrl()!=null&&teamModel.getPicUrl().length()>10){
            Picasso.get()
                    .load(teamModel.getPicUrl())
                    .placeholder(R.drawable.download)
                    .into(holder.imageView);
        } else {
            // Holders are recycled, so a load started for an earlier row could finish later and
            // replace the placeholder with another member's photo. Cancelling stops that.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.download);
        }

        holder.name.setText(teamModel.getName());
        holder.contact.setText(teamModel.getContact());
        holder.userType.setText(teamModel.getWfType());
        holder.userCode.setText(teamModel.getWfCode());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and teamModel are captured at bind time, so the callback reports the
                // values from that binding.
                teamClickListener.onTeamClick(position,teamModel.getWfId(),teamModel.getName());
            }
        });
        
    }

    @Override
    public int getItemCount() {
        return filteredTeamList.size();
    }

    class TeamHolder extends RecyclerView.ViewHolder {
        private TextView name, contact, userCode, userType;
        private RelativeLayout parent;
        private CircularImageView imageView;
        TeamHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            imageView = itemView.findViewById(R.id.team_image);
            name = itemView.findViewById(R.id.name);
            contact = itemView.findViewById(R.id.contact);
            userType = itemView.findViewById(R.id.user_type);
            userCode = itemView.findViewById(R.id.user_code);
        }
    }
}
