/*
 * Supplies a dropdown of countries from a CountryEntity array, showing each country's name in the
 * given layout. The base ArrayAdapter gets no items; getCount, getItem and getView all work on
 * allCountry instead, so the layout must contain a TextView with id text.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.storage.CountryEntity;

public class HouseHoldCountryAdapter extends ArrayAdapter {

    private CountryEntity[] allCountry;
    private Context context;
    private int layout;

    public HouseHoldCountryAdapter(@NonNull Context context, int resource, CountryEntity[] allCountry) {
        // The layout is stored in layout as well, since getView inflates rows itself rather than
        // through ArrayAdapter.
        super(context, resource);
        this.context = context;
        this.allCountry = allCountry;
        this.layout = resource;
    }

    @Override
    public int getCount() {
        return allCountry.length;
    }

    @Nullable
    @Override
    public CountryEntity getItem(int position) {
        // Indexes the array directly, so a position outside 0 to length-1 throws.
        return allCountry[position];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflates and tags a Holder only for a new row; recycled rows reuse the tagged Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CountryEntity entity = allCountry[position];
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
