/*
 * Shows an array of FarmUnit records in a list view, one row per unit, with only its id as text.
 * The array given to the constructor, not ArrayAdapter's own storage, backs the count, the item
 * lookup and the row binding. Each row view keeps a Holder in its tag, so recycled rows skip the
 * findViewById lookup.
 */
package in.soldatia.dlone.farm_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.farm_module.models.FarmUnit;

public class FarmAdapter extends ArrayAdapter {

    private FarmUnit[] farmUnits;
    private Context context;
    private int layoutResId;

    /**
     * The array goes only into the field and super gets no items, which is why getCount and
     * getItem are overridden to read farmUnits.
     */
    public FarmAdapter(FarmUnit[] farms, Context c, int res) {
        super(c, res);
        farmUnits = farms;
        context = c;
        layoutResId = res;
    }

    @Override
    public int getCount() {
        return farmUnits.length;
    }

    @Override
    public Object getItem(int position) {
        return farmUnits[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view lookup cache stored in tag
        FarmAdapter.Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new FarmAdapter.Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FarmAdapter.Holder) convertView.getTag();
        }
        FarmUnit farm = (FarmUnit) farmUnits[position];
        // Joining with an empty string turns the Long id into text, so a null id shows as null.
        holder.textView.setText(farm.getId() + "");
        return convertView;
    }

    public class Holder {
        private TextView textView;

        public Holder(View v) {
            textView = v.findViewById(R.id.text);
        }
    }
}
