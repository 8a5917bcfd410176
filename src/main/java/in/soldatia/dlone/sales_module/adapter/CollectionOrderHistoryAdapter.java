/*
 * Shows order history as one list mixing date headers (type 0) and product rows (type 1), each
 * ProductModel's type choosing the row. getItemViewType returns that type, onCreateViewHolder
 * picks the matching layout, and onBindViewHolder casts to the matching holder. Product rows show
 * name, sold price, first product image, quantity and price per item. The list is display-only,
 * with no click handling.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.models.ProductModel;

import java.util.ArrayList;

public class CollectionOrderHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ProductModel> historyList;

    public CollectionOrderHistoryAdapter(Context context, ArrayList<ProductModel> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Returns null for any view type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;

        switch (i) {
            case 0:
                View v = LayoutInflater.from(context).inflate(R.layout.signle_row_header, viewGroup, false);
                holder = new HeaderHolder(v);
                return holder;
            case 1:
                View v1 = LayoutInflater.from(context).inflate(R.layout.single_row_child_order_history, viewGroup, false);
                holder = new ChildHolder(v1);
                return holder;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ProductModel model = historyList.get(i);

        // Must agree with getItemViewType so each cast finds the holder class created for that
        // position.
        switch (model.getType()) {
            case 0:
                HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                headerHolder.header.setText(model.getOrderDate());
                break;
            case 1:
                ChildHolder holder = (ChildHolder) viewHolder;
                holder.productName.setText(model.getName());
                holder.price.setText("₹" + model.getSoldPrice());
                // Only the first image URL of the product is shown, at 72 by 72, so the array must
                // hold at least one element.
                Utils.setImageBySize(model.getProductUrl()[0], 72, 72, context, holder.imageView);
                // For example, 2 items at 450.0 each read "Qty : 2, Price Per Item : 450.0".
                holder.quantity.setText("Qty : " + model.getQuantity() + ", Price Per Item : " + model.getSingleAmount());
                break;

        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown types give -1, which onCreateViewHolder turns into a null holder.
        int viewType = -1;
        switch (historyList.get(position).getType()) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;

        }
        return viewType;

    }

    /**
     * Header row showing the order date in its single text view.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.text);
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        private TextView quantity, productName, price;
        private ImageView imageView;
        private View viewLine;

        ChildHolder(View itemView) {
            super(itemView);
            viewLine = itemView.findViewById(R.id.view_line);
            // Gives the divider new layout params: full width, 1dp high, with 8dp start and end
            // margins. These are RelativeLayout params, so the divider's parent must be a
            // RelativeLayout. They use the adapter's context, which the constructor sets.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, context));
            params.setMarginStart(Utils.convertDpToPixel(8, context));
            params.setMarginEnd(Utils.convertDpToPixel(8, context));
            viewLine.setLayoutParams(params);

            quantity = itemView.findViewById(R.id.quantity);
            imageView = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.price);
            // Quantity is made visible here, so it shows whatever visibility the shared row layout
            // gives it.
            quantity.setVisibility(View.VISIBLE);

        }
    }
}
