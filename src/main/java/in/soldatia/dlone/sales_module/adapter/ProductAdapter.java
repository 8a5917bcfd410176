/*
 * Shows a searchable list of products in a RecyclerView and opens a product detail screen when a
 * row is tapped. Each row shows the product's name, price, stock state, image and policy type. The
 * adapter keeps the full list and a filtered view of it. The Filter from getFilter rebuilds the
 * filtered view from the full list, and onBindViewHolder and getItemCount read only the filtered
 * one. For credit policies, an info icon opens a dialog that lists that product's policies through
 * PolicyInfoAdapter.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.ProductActivity;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_order.models.Policy;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> implements Filterable {
    /**
     * productList is the full source list and filteredProductList is what is displayed. Both start
     * as the same list object, and after an empty-query filter they are the same object again.
     */
    private ArrayList<ProductModel> productList, filteredProductList;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     * The row click handler casts it to an Activity.
     */
    private Context context;

    public ProductAdapter(ArrayList<ProductModel> productList) {
        this.productList = productList;
        this.filteredProductList = productList;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved here for image loading, dialogs and starting the detail screen during binding. The
        // row is inflated without being attached to the parent, because RecyclerView attaches rows
        // itself.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_trending_product,parent,false);
        return new ProductHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        // Position indexes the filtered list, not the full one, so it stays in step with
        // getItemCount.
        final ProductModel productModel = filteredProductList.get(position);
        holder.productName.setText(productModel.getName());
        holder.price.setText("\u20b9" + productModel.getMopPrice());
        // Only a stock of exactly 0 shows the red out-of-stock label. Any other value, including a
        // negative one, shows the count, so a stock of 5 gives "In Stock (5)".
        if (productModel.getStock() == 0) {
            holder.stockCount.setText("Out of Stock");
            holder.stockCount.setTextColor(Color.RED);
        } else {
            holder.stockCount.setText("In Stock (" + productModel.getStock() + ")");
            holder.stockCount.setTextColor(Color.parseColor("#00c853"));
        }
        // Loads only the first product URL at 68 by 68, so the product must carry at least one
        // URL.
        Utils.setImageBySize(productModel.getProductUrl()[0], 68, 68, context, holder.productImage);
        // There are three cases. A policy type equal to Credit in any letter case shows both the
        // label and the info icon. Any other non-null type shows only the label, and null hides
        // both. Rows are recycled, so every branch sets the visibility of both views.
        if (productModel.getPolicyType() != null && productModel.getPolicyType().equalsIgnoreCase("Credit")) {
            holder.policyType.setText("Policy Type : " + productModel.getPolicyType());
            holder.policyType.setVisibility(View.VISIBLE);
            holder.policyInfo.setVisibility(View.VISIBLE);
        } else if (productModel.getPolicyType() != null ) {
            holder.policyType.setText("Policy Type : " + productModel.getPolicyType());
            holder.policyType.setVisibility(View.VISIBLE);
            holder.policyInfo.setVisibility(View.GONE);
        } else {
            holder.policyType.setVisibility(View.GONE);
            holder.policyInfo.setVisibility(View.GONE);
        }
        // The listener is set on every row, but the icon can only be tapped while it is visible,
        // that is, for credit policies.
        holder.policyInfo.setOnClickListener(view -> showDialog(context, productModel.getPolicyArrayList(), productModel.getMopPrice()));
        holder.parent.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProductActivity.class);
            intent.putExtra("product", productModel);
            // Forwards the "otpvalue" extra from the hosting activity's own intent to the detail
            // screen. The cast requires the adapter to be shown in an Activity context.
            intent.putExtra("otpvalue", ((android.app.Activity) context).getIntent().getStringExtra("otpvalue"));
            context.startActivity(intent);
        });
    }

    /**
     * Builds a dialog with no title that cannot be cancelled, so back presses and outside taps do
     * nothing and only the OK button closes it. The policies are listed through PolicyInfoAdapter
     * with the given price and a false flag.
     */
    public void showDialog(Context context, ArrayList<Policy> policyArrayList, Double mrpPrice) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        // A transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView policyList = dialog.findViewById(R.id.policy_info_list);
        policyList.setLayoutManager(new LinearLayoutManager(context));
        policyList.setAdapter(new PolicyInfoAdapter(context, policyArrayList, mrpPrice ,false));
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        // Sizing the window after show() makes the dialog span the screen width while its height
        // fits the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return filteredProductList.size();
    }

    @Override
    public Filter getFilter() {
        // The Filter runs performFiltering on a background thread and publishResults on the main
        // thread, so the displayed list is only swapped on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<ProductModel> result;
                // An empty query shows the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = productList;
                } else {
                    ArrayList<ProductModel> filteredList = new ArrayList<>();
                    for (ProductModel productModel : productList) {
                        // Keeps products whose lowercased name contains the lowercased query. With
                        // the query "Fan", a product named "Ceiling fan" stays.
                        if (productModel.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(productModel);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and redraws all rows. The full list is left
                // untouched, so each later query searches every product.
                filteredProductList = (ArrayList<ProductModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once per inflated row, so binding doesn't repeat findViewById.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        private ImageView productImage, policyInfo;
        private RelativeLayout parent;
        private TextView productName, stockCount, price, policyType;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.trending_product_img);
            parent = itemView.findViewById(R.id.parent);
            productName = itemView.findViewById(R.id.trending_product_name);
            stockCount = itemView.findViewById(R.id.stock_count);
            price = itemView.findViewById(R.id.price);
            policyType = itemView.findViewById(R.id.policy_type);
            policyInfo = itemView.findViewById(R.id.policy_info);
        }
    }
}
