package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.soldatia.dlone.R;

import java.util.ArrayList;

/**
 * Popup list adapter (CustomPopupMenu) over plain texts: the row of DropDownAdapter, showing each text as it is.
 */
public class StringAdapter extends DropDownAdapter {

    public StringAdapter(ArrayList<Object> objectList, Context context) {
        super(objectList, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        ((TextView) view.findViewById(R.id.text)).setText((String) getItem(i));
        return view;
    }
}
