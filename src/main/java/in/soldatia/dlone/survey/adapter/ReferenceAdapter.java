/*
 * Lists ReferenceType entries as dropdown rows sorted by relation name. Row views are reused
 * through a ReferenceHolder kept in each view's tag.
 */
package in.soldatia.dlone.survey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.survey.model.ReferenceType;

import java.util.ArrayList;
import java.util.Collections;

public class ReferenceAdapter extends BaseAdapter {

    private ArrayList<ReferenceType> list;

    public ReferenceAdapter(ArrayList<ReferenceType> list) {
        this.list = list;
        // Sorts the caller's list in place, so the caller sees the new order too; String.compareTo
        // orders by character code, putting "Zed" before "aunt".
        Collections.sort(list, (o1, o2) -> o1.getRelationName().compareTo(o2.getRelationName()));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the relation type id rather than the position, so an entry keeps the same id
        // wherever it sits.
        return list.get(i).getRelationTypeId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ReferenceHolder holder;
        if (view == null) {
            // Inflating against the parent without attaching keeps the layout parameters of the
            // row's XML root.
            view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_drop_down, viewGroup, false);
            holder = new ReferenceHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ReferenceHolder) view.getTag();
        }

        holder.textView.setText(list.get(i).getRelationName());

        return view;
    }

    public class ReferenceHolder {

        private TextView textView;

        ReferenceHolder(View itemView) {
            textView = itemView.findViewById(R.id.text);
        }
    }
}
