/*
 * Turns a list of projects into adapter rows: count and item come straight from the list, the row
 * id is the position, and each row is a single text view from layout_textview, inflated only when
 * no recycled view is passed in, then filled with that project's name.
 */
package in.soldatia.dlone.grouping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.grouping.model.ProjectModel;

import java.util.ArrayList;

/**
 * Spinner adapter of the new-group screen: one row per project, in list order, showing its name.
 */
public class ProjectAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's later edits show after notifyDataSetChanged.
     */
    private ArrayList<ProjectModel> projectList;

    public ProjectAdapter(ArrayList<ProjectModel> projectList) {
        this.projectList = projectList;
    }

    @Override
    public int getCount() {
        return projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_textview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(projectList.get(position).getProjectName());
        return convertView;
    }
}
