/*
 * An ArrayAdapter over productlistgraph items that shows each item's product name in the R.id.text
 * view of the layout resource it is given.
 */
package in.soldatia.dlone.spotsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.spotsale.model.productlistgraph;

import java.util.ArrayList;

public class ProductgraphAdapter extends ArrayAdapter
{
    private Context context;
    private  int resources;
    private ArrayList<productlistgraph> stateEntityList;
    /**
     * The list is not passed to super, so getCount, getItem and getItemId are overridden to read
     * stateEntityList directly; each item id is its position.
     */
    public ProductgraphAdapter(ArrayList<productlistgraph> stateEntityList, Context context, int resources) {
        super(context,resources);
        this.stateEntityList=stateEntityList;
        this.context=context;
        this.resources=resources;
    }

    @Override
    public int getCount() {
        return stateEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return stateEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    Holder holder;
        // Inflates only when there is no recycled view and stores a Holder in its tag; recycled
        // views reuse that Holder, so the layout must contain R.id.text.
        if(convertView==null)
        {
    // Inflated with a null parent, so layout params on the root element of the resource are not
    // applied.
    convertView= LayoutInflater.from(context).inflate(resources,null);
    holder=new Holder(convertView);
    convertView.setTag(holder);

        }
        else {
            holder= (Holder)convertView.getTag();

        }
        productlistgraph entity = stateEntityList.get(position);
        holder.textView.setText(entity.getProductName());
        return convertView;
    }

    public class Holder{

        private TextView textView;
    public Holder(View view){
    textView = view.findViewById(R.id.text);
    }
    }
}
