package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.SetId;

import java.util.ArrayList;

/**
 * Popup list adapter (CustomPopupMenu) over the user's sets: the row of DropDownAdapter, showing each set's name.
 */
public class SetAdapter extends DropDownAdapter {

    public SetAdapter(ArrayList<Object> objectList, Context context) {
        super(objectList, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        ((TextView) view.findViewById(R.id.text)).setText(((SetId) getItem(i)).getName());
        return view;
    }
}
