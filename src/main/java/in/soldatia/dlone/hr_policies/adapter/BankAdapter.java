/*
 * Adapter that shows the name of each BankDetails entry in a single TextView row, reusing inflated
 * rows through a holder kept in the view's tag.
 */
package in.soldatia.dlone.hr_policies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.network.responses.BankDetails;

import java.util.List;

/**
 * The list lives in its own field and is not given to the superclass, so getCount and getItem are
 * overridden to read bankData.
 */
public class BankAdapter extends ArrayAdapter {

    private Context context;
    private List<BankDetails> bankData;
    private int layout;

    public BankAdapter(Context context, List<BankDetails> data, int resource){
        // super receives no objects, so base-class calls such as add or clear act on the
        // superclass's own storage and leave bankData unchanged.
        super(context, resource);
        this.context = context;
        bankData = data;
        layout = resource;
    }

    @Override
    public int getCount() {
        return bankData.size();
    }

    @Override
    public Object getItem(int i) {
        return bankData.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A recycled view already holds its Holder in the tag, so only new rows are inflated. They
        // are inflated with no parent, so the layout root's params are dropped.
        if(view == null){
            view = LayoutInflater.from(context).inflate(layout, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }

        BankDetails item = bankData.get(position);
        holder.textView.setText(item.getName());

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public class Holder {
        private TextView textView;
        public Holder(View v){
            textView = v.findViewById(R.id.text);
        }
    }
}
