package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.WorkforceType;

import java.util.ArrayList;

/**
 * Popup list adapter (CustomPopupMenu) over workforce types: the row of DropDownAdapter, showing each type's name.
 */
public class WorkforceTypeAdapter extends DropDownAdapter {

    public WorkforceTypeAdapter(ArrayList<Object> objectList, Context context) {
        super(objectList, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        ((TextView) view.findViewById(R.id.text)).setText(((WorkforceType) getItem(i)).getName());
        return view;
    }
}
