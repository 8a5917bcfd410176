/*
 * Shows cart products in a RecyclerView, one row per ProductModel, and lets the user raise or
 * lower each quantity within its stock count. Each quantity change is written to the list element,
 * saved through ProductDao, redrawn with notifyItemChanged, and reported to the host through
 * UpdateQuantity.update(). Context and ProductDao are taken in onCreateViewHolder, so they exist
 * only after the first row is created. The listener must be set with updateCartListener before any
 * quantity button is tapped. Tapping a product image opens DLhattDescription with that row's
 * product.
 */
package in.soldatia.dlone.spotsale.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PolicyInfoAdapter;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.spotsale.activity.DLhattDescription;
import in.soldatia.dlone.spotsale.model.ProductModel;
import in.soldatia.dlone.spotsale.storage.ProductDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder>
{
    /**
     * Host callback, notified after each quantity change made by this adapter.
     */
    private UpdateQuantity listener;
    private ProductDao productDao;
    /**
     * Backing list held by reference from the constructor; the quantity buttons change its
     * elements in place.
     */
    private List<ProductModel> cartList;
    private Context context;


    public void updateCartListener(UpdateQuantity updateQuantity)
    {
        listener=updateQuantity;

    }
    public ProductAdapter(List<ProductModel> list)
    {
        this.cartList=list;
    }
    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // Context and DAO come from the parent here and are then used by every bind and click
        // handler; the database comes from AppDatabase.getDatabase.
        context = viewGroup.getContext();
        productDao = AppDatabase.getDatabase(context).productDao();
        View view= LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_cart_spot_sale,viewGroup,false);


        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductHolder productHolder, final int position)
    {

        final ProductModel cartModel=cartList.get(position);


        // Concatenating with an empty string turns the quantity into text for setText.
        productHolder.quantity.setText("" + cartModel.getQuantity());

        productHolder.productName.setText(cartModel.getProductName());

        productHolder.price.setText("₹ " + cartModel.getDlePrice());

        // A stock count of zero shows a red "Out of Stock"; any other value, for example 5, shows
        // a green "In Stock (5)".
        if(cartModel.getProductCount()==0)
        {
            productHolder.stock_count.setText("Out of Stock");
            productHolder.stock_count.setTextColor(Color.RED);

        }
        else
        {
            productHolder.stock_count.setText("In Stock (" + cartModel.getProductCount() + ")");
            productHolder.stock_count.setTextColor(Color.parseColor("#00c853"));
        }

        Utils.setImageBySize(cartModel.getProductImage(), 68, 68, context, productHolder.productImage);

            // The handlers keep the position from bind time, so a tap acts on whatever element is
            // at that index.
            productHolder.addQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Adds one only while quantity is below stock. With stock 3, quantity 2
                    // becomes 3 and is saved; the next tap shows "Stock Limit is : 3" instead.
                    if (cartList.get(position).getQuantity() < cartList.get(position).getProductCount()) {

                        cartList.get(position).setQuantity(cartList.get(position).getQuantity() + 1);

                        // cartModel is the same list element that was just incremented, so saving
                        // it stores the new quantity.
                        productDao.update(cartModel);
                        notifyItemChanged(position);
                        listener.update();

                    } else {
                        Toast.makeText(context, "Stock Limit is : " + cartModel.getProductCount(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

         // Puts the whole model into the Intent as an extra, so ProductModel must be Serializable
         // or Parcelable.
         productHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DLhattDescription.class);
                intent.putExtra("dlhattproduct", cartModel);
                context.startActivity(intent);

            }
        });

         productHolder.removeQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 1, it saves quantity minus one and re-enables the add button. At exactly
                // 1, it saves 0 and the row stays in the list. At 0, it writes nothing, redraws
                // the whole list and notifies the host.
                if (cartList.get(position).getQuantity() > 1) {
                    cartList.get(position).setQuantity(cartList.get(position).getQuantity() - 1);
                    productDao.update(cartList.get(position));
                    notifyItemChanged(position);
                    listener.update();
                    productHolder.addQuantity.setEnabled(true);


                } else if (cartList.get(position).getQuantity() == 1) {

                    cartList.get(position).setQuantity(cartList.get(position).getQuantity() - 1);
                    productDao.update(cartList.get(position));
                    notifyItemChanged(position);
                    listener.update();


                } else if(cartList.get(position).getQuantity() == 0) {
                    notifyDataSetChanged();
                    listener.update();
                }

            }
        });

    }

    /**
     * Shows a full-width dialog that cannot be cancelled, listing the given policies through
     * PolicyInfoAdapter with false as the last argument; only the OK button closes it.
     */
    public void showDialog(Context context, ArrayList<Policy> policyArrayList, Double mrpPrice) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView policyInfoList = dialog.findViewById(R.id.policy_info_list);
        policyInfoList.setLayoutManager(new LinearLayoutManager(context));
        PolicyInfoAdapter adapter = new PolicyInfoAdapter(context, policyArrayList, mrpPrice, false);
        policyInfoList.setAdapter(adapter);

        Button okBtn = dialog.findViewById(R.id.ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Sized after show(), once the window is attached, so the width spans the screen and the
        // height fits the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }



    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Contract the host screen implements; this adapter calls only update().
     */
    public interface UpdateQuantity
    {
        void remove(ProductModel productModel);
        void update();
    }
    /**
     * Looks up each row's views once, when the row layout is inflated, so binding does not repeat
     * findViewById calls.
     */
    class ProductHolder extends RecyclerView.ViewHolder
    {
         private TextView quantity,productName,price,stock,policyType,stock_count;
         private ImageView productImage,addQuantity,removeQuantity,edit,policyInfo;
         private Spinner fsProvider;
         private LinearLayout quantity_picker;

        ProductHolder(@NonNull View itemView)
        {
            super(itemView);
            quantity=itemView.findViewById(R.id.quantity);
            productImage=itemView.findViewById(R.id.product_image);
            edit=itemView.findViewById(R.id.edit);
            productName=itemView.findViewById(R.id.product_name);
            price=itemView.findViewById(R.id.price);
            stock_count=itemView.findViewById(R.id.stock_count);
            addQuantity=itemView.findViewById(R.id.add_quantity);
            removeQuantity=itemView.findViewById(R.id.remove_quantity);
            stock = itemView.findViewById(R.id.stock);
            policyType = itemView.findViewById(R.id.policy_type);
            fsProvider = itemView.findViewById(R.id.service_type);
            policyInfo = itemView.findViewById(R.id.policy_info);
            quantity_picker = itemView.findViewById(R.id.quantity_picker);
        }
    }


}
