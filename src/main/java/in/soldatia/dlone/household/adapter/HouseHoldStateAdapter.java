/*
 * Supplies state records to a list-backed widget, showing each state's name in one text view from
 * a layout resource passed in by the caller. Counts, items and row views all come from the array
 * given to the constructor. Recycled row views reuse the holder stored in their tag.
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
import in.soldatia.dlone.household.storage.StateEntity;

public class HouseHoldStateAdapter extends ArrayAdapter {

    private Context context;
    private StateEntity[] stateEntityList;
    private int resources;

    public HouseHoldStateAdapter(StateEntity[] stateEntityList, @NonNull Context context, int resource) {
        // Nothing is passed to the base adapter's list, so the overrides below are the only source
        // of items and of the count.
        super(context, resource);
        this.stateEntityList = stateEntityList;
        this.context = context;
        this.resources = resource;
    }

    @Override
    public int getCount() {
        return stateEntityList.length;
    }

    @Override
    public StateEntity getItem(int i) {
        return stateEntityList[i];
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions; the same index maps to a different state if a new array is
        // used.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // Inflating happens once per row view. Afterwards the cached holder in the tag supplies
        // the text view without another lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resources, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final StateEntity stateEntity = stateEntityList[position];
        holder.textView.setText(stateEntity.getName());
        return view;
    }

    public class Holder {
        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
