package in.soldatia.dlone.beats_plan_visit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.model.PurposeModel;

import java.util.ArrayList;

/**
 * Spinner adapter over the visit purposes: one row (layout_textview) per purpose, showing its name.
 * Positions match the list given, so SetVisitActivity reads the chosen purpose at the spinner's
 * position.
 */
public class PurposeAdapter extends BaseAdapter {

    private final ArrayList<PurposeModel> purposeList;

    public PurposeAdapter(ArrayList<PurposeModel> purposeList) {
        this.purposeList = purposeList;
    }

    @Override
    public int getCount() {
        return purposeList.size();
    }

    @Override
    public PurposeModel getItem(int position) {
        return purposeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = purposeList.get(position).getId();
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_textview, parent, false);
        }
        TextView text = view.findViewById(R.id.text);
        text.setText(purposeList.get(position).getName());
        return view;
    }
}
