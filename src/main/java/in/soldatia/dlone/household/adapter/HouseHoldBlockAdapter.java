/*
 * Supplies a dropdown of blocks from a BlockEntity array, showing each block's name in the given
 * layout. The base ArrayAdapter receives no items; count, item and view all read the array
 * directly, so the layout must hold a TextView with id text.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.storage.BlockEntity;

public class HouseHoldBlockAdapter extends ArrayAdapter {

    private BlockEntity[] blockList;
    private Context context;
    private int resources;

    public HouseHoldBlockAdapter(BlockEntity[] blockList, Context context, int resource) {
        // The layout id is also kept in resources because getView inflates it itself instead of
        // using ArrayAdapter's own view creation.
        super(context,resource);
        this.blockList = blockList;
        this.context = context;
        this.resources = resource;
    }

    @Override
    public int getCount() {
        return blockList.length;
    }

    @Override
    public BlockEntity getItem(int position) {
        return blockList[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are array positions, so they change if the array order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row gets a Holder stored as its tag; a recycled row reads it back, so each view is
        // looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resources, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        BlockEntity blockEntity = blockList[position];
        holder.textView.setText(blockEntity.getName());

        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
