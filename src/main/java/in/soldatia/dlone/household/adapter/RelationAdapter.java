package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.Relation;

/**
 * Spinner adapter over a Relation array for the beneficiary form, one layout_textview row per
 * relation showing its relation name. getItem returns the Relation itself; the caller puts its
 * own "Select Relation" placeholder at index 0.
 */
public class RelationAdapter extends BaseAdapter {

    private Relation[] relations;
    private Context context;

    public RelationAdapter(Relation[] relations, Context context) {
        this.relations = relations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return relations.length;
    }

    @Override
    public Object getItem(int position) {
        return relations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Rows are reused, and their Holder is kept in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_textview, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(relations[position].getRelationName());
        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
