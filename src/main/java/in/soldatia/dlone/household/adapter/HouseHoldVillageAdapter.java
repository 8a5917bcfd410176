/*
 * Supplies village records to a list-backed widget, showing each village's name in one text view
 * from a caller-chosen layout. The constructor stores the array, and getCount, getItem and getView
 * read it directly. Row views are recycled through a holder kept in the view tag.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.storage.VillageEntity;

public class HouseHoldVillageAdapter extends ArrayAdapter {
    private Context context;
    private VillageEntity[] villageList;
    private int resources;

    public HouseHoldVillageAdapter(VillageEntity[] villageList, @NonNull Context context, int resource) {
        // The base adapter gets only the context and layout, so it holds no items of its own.
        // getCount and getItem read villageList instead.
        super(context, resource);
        this.villageList = villageList;
        this.context = context;
        this.resources = resource;
    }

    /**
     * getItemId is not overridden, so the base adapter's position-based id applies.
     */
    @Override
    public int getCount() {
        return villageList.length;
    }

    @Override
    public VillageEntity getItem(int position) {
        return villageList[position];
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // Only a view with nothing to recycle is inflated. A reused view brings its holder back
        // from the tag, so the name is simply overwritten.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resources, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final VillageEntity panchayatEntity = villageList[position];
        holder.textView.setText(panchayatEntity.getName());
        return view;
    }

    public class Holder {
        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
