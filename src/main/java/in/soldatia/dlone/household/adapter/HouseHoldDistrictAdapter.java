/*
 * Supplies a dropdown of districts from a DistrictEntity array, showing each district's name in
 * the given layout. The base ArrayAdapter holds no items, so the overrides read districtList
 * directly, and the layout must include a TextView with id text.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.storage.DistrictEntity;

public class HouseHoldDistrictAdapter extends ArrayAdapter {

    private DistrictEntity[] districtList;
    private Context context;
    private int resources;

    public HouseHoldDistrictAdapter(DistrictEntity[] districtList, Context context, int resource) {
        // The layout id is kept in resources too, because getView does its own inflation.
        super(context,resource);
        this.districtList = districtList;
        this.context = context;
        this.resources = resource;
    }

    @Override
    public int getCount() {
        return districtList.length;
    }

    @Override
    public DistrictEntity getItem(int position) {
        return districtList[position];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row gets its Holder as the tag; a recycled row reuses it, so the lookup runs once
        // per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resources, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        DistrictEntity entity = districtList[position];
        holder.textView.setText(entity.getName());

        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
