/*
 * Supplies panchayat records to a list-backed widget, drawing each one as its name in one text
 * view from a layout chosen by the caller. getCount, getItem and getView all read the array passed
 * to the constructor. The holder kept in each row view's tag lets a recycled view skip the view
 * lookup.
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
import in.soldatia.dlone.household.storage.PanchayatEntity;

public class HouseHoldPanchayatAdapter extends ArrayAdapter {

    private Context context;
    private PanchayatEntity[] panchayatList;
    private int resources;

    public HouseHoldPanchayatAdapter(PanchayatEntity[] panchayatList, @NonNull Context context, int resource) {
        // The base adapter gets no list here, so its own storage stays empty. That is why getCount
        // and getItem are overridden to read panchayatList instead.
        super(context, resource);
        this.panchayatList = panchayatList;
        this.context = context;
        this.resources = resource;
    }

    @Override
    public int getCount() {
        return panchayatList.length;
    }

    @Override
    public PanchayatEntity getItem(int i) {
        return panchayatList[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the array changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A new view is inflated only when there is none to recycle. It is inflated without a
        // parent, so the root's layout parameters from the layout file are not applied.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resources, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final PanchayatEntity panchayatEntity = panchayatList[position];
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
