/*
 * Shows a list of OptionsModel entries as single text rows for a dropdown, one row per option in
 * list order. getView inflates a row only when it is not handed a recycled view. It stores a
 * DropdownHolder in that view's tag, so later calls reuse the looked-up TextView instead of
 * searching the view tree again.
 */
package in.soldatia.dlone.survey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.survey.model.OptionsModel;

import java.util.ArrayList;

/**
 * Dropdown adapter
 */

public class DropDownAdapter extends BaseAdapter {

    /**
     * Held by reference, so the count and the rows follow whatever the caller's list holds.
     */
    private ArrayList<OptionsModel> optionList;

    DropDownAdapter(ArrayList<OptionsModel> optionList) {
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an option's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DropdownHolder dropdownHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_textview, null);
            dropdownHolder = new DropdownHolder(convertView);
            convertView.setTag(dropdownHolder);
        } else {
            dropdownHolder = (DropdownHolder) convertView.getTag();
        }
        dropdownHolder.textView.setText(optionList.get(position).getOption());
        return convertView;
    }

    public class DropdownHolder {

        /**
         * Cached lookup of the row's R.id.text view, filled once per inflated row.
         */
        private TextView textView;

        DropdownHolder(View itemView) {
            textView = itemView.findViewById(R.id.text);
        }
    }
}
