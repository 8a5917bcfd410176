package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.EducationType;

/**
 * Spinner adapter over an EducationType array for the beneficiary form, one layout_textview row per
 * type showing its education type name. getItem returns the EducationType itself; the caller
 * puts its own "Select Education" placeholder at index 0.
 */
public class EducationAdapter extends BaseAdapter {

    private EducationType[] educationTypes;
    private Context context;

    public EducationAdapter(EducationType[] educationTypes, Context context) {
        this.educationTypes = educationTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return educationTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return educationTypes[position];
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
        holder.textView.setText(educationTypes[position].getEducationType());
        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
