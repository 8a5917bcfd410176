/*
 * Shows cart items as RecyclerView rows and lets the user change quantity, sold price and loan
 * provider in place. Each row binds one CartModel from the shared list; its buttons change that
 * model, save it with cartDao.update, refresh the row and call the UpdateQuantity listener so the
 * host can react. The context and cartDao are taken in onCreateViewHolder, which RecyclerView
 * always runs before binding that holder. The handlers call the listener without checking it, so
 * updateCartListener must be called before the user can press a button.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.sales_module.models.ProviderType;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder>{
    /**
     * Held by reference and changed in place: quantity, sold price and provider are set on its
     * items, and rows are removed from it, so the caller sees every change.
     */
    private List<CartModel> cartList;
    /**
     * Both are null until the first onCreateViewHolder call fills them from the parent view.
     */
    private Context context;
    private CartDao cartDao;
    /**
     * Gets update() after each quantity or price change and remove() just before an item leaves
     * the list.
     */
    private UpdateQuantity listener;

    public void updateCartListener(UpdateQuantity updateQuantity){
        this.listener = updateQuantity;
    }

    public CartAdapter(List<CartModel> cartList) {
        this.cartList = cartList;
    }

    @NonNull
    @Override
    public CartHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // Taking the context from the parent ties dialogs, toasts and the spinner adapter to the
        // screen that hosts the list.
        context = viewGroup.getContext();
        cartDao = AppDatabase.getDatabase(context).cartDao();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_cart,viewGroup,false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final  CartHolder cartHolder, final int position) {
        final CartModel cartModel = cartList.get(position);

        // Joining with an empty string turns the number into text, so setText doesn't treat it as
        // a string resource id.
        cartHolder.quantity.setText(""+cartModel.getQuantity());
        cartHolder.productName.setText(cartModel.getProductName());
        cartHolder.price.setText("₹ " +cartModel.getSoldPrice());

        // A "Credit" policy (case ignored) shows its type label and the policy info icon, and
        // hides the provider spinner.
        if(cartModel.getPolicyType() != null && cartModel.getPolicyType().equalsIgnoreCase("Credit")) {
            cartHolder.policyType.setText("Policy Type : "+cartModel.getPolicyType());
            cartHolder.policyType.setVisibility(View.VISIBLE);

            cartHolder.fsProvider.setVisibility(View.GONE);
            cartHolder.policyInfo.setVisibility(View.VISIBLE);
        }
        else {
            // Outside "Credit" the info icon is hidden, and the type label shows only when a
            // policy type exists.
            cartHolder.policyInfo.setVisibility(View.GONE);
            if(cartModel.getPolicyType()!=null) {
                cartHolder.policyType.setText("Policy Type : "+cartModel.getPolicyType());
                cartHolder.policyType.setVisibility(View.VISIBLE);
            }
            else
                cartHolder.policyType.setVisibility(View.GONE);

            // For a "Loan" policy the spinner lists the model's loan types, and the chosen one is
            // written back to the model.
            if(cartModel.getPolicyType()!=null && cartModel.getPolicyType().equalsIgnoreCase("Loan")) {
                cartHolder.fsProvider.setVisibility(View.VISIBLE);

                // ArrayAdapter shows each ProviderType through its toString().
                ArrayAdapter arrayAdapter = new ArrayAdapter<ProviderType>(context, android.R.layout.simple_list_item_1, cartModel.getLoanTypeList());
                cartHolder.fsProvider.setAdapter(arrayAdapter);

                cartHolder.fsProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                        // The item comes from getSelectedItem(), and both its id and name are
                        // stored on the list item bound to this position. These values are not
                        // saved through cartDao here.
                        ProviderType providerType = (ProviderType) cartHolder.fsProvider.getSelectedItem();
                        Log.e( "Selected Provider ",providerType.getName());
                        cartList.get(position).setSelectedProviderId(providerType.getId());
                        cartList.get(position).setSelectedProvider(providerType.getName());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else
                cartHolder.fsProvider.setVisibility(View.GONE);

        }

        // Loads the product image at 68 by 68.
        Utils.setImageBySize(cartModel.getProductImage(),68,68,context,cartHolder.productImage);

        cartHolder.policyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the model's sold price into showDialog's mrpPrice parameter.
                showDialog(context,cartModel.getPolicyArrayList(),cartModel.getSoldPrice());
            }
        });

        cartHolder.addQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Quantity rises only while it is below the stock limit. With quantity 4 and limit
                // 5 it becomes 5; another tap only shows "Stock Limit is : 5".
                if(cartList.get(position).getQuantity() < cartList.get(position).getStockLimit()) {
                    cartList.get(position).setQuantity(cartList.get(position).getQuantity() + 1);
                    // cartModel is the object read at bind time for this position, the same one
                    // whose quantity was just raised.
                    cartDao.update(cartModel);
                    notifyItemChanged(position);
                    listener.update();
                }else{
                    Toast.makeText(context,"Stock Limit is : "+cartModel.getStockLimit(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        cartHolder.removeQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 1 the quantity drops by one and is saved. At exactly 1 the item is removed
                // instead, and zero or less does nothing.
                if(cartList.get(position).getQuantity() > 1){
                    cartList.get(position).setQuantity(cartList.get(position).getQuantity() - 1);
                    cartDao.update(cartList.get(position));
                    notifyItemChanged(position);
                    listener.update();
                }else{
                    if(cartList.get(position).getQuantity() == 1){
                        // The listener gets the item before it is taken out of the list.
                        listener.remove(cartList.get(position));
                        cartList.remove(cartList.get(position));
                        // A full refresh is used because every later row's position shifts, and
                        // rebinding gives each handler its new position.
                        notifyDataSetChanged();
                        listener.update();                  }
                }
            }
        });


        cartHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog editPriceDialog = new Dialog(context);
                // Not cancelable, so only Cancel or a valid Submit closes the price dialog.
                editPriceDialog.setCancelable(false);
                editPriceDialog.setContentView(R.layout.dialog_edit_price);
                editPriceDialog.show();
                editPriceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                editPriceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView mopPrice =  editPriceDialog.findViewById(R.id.mop_price);
                mopPrice.setText(""+cartList.get(position).getMopPrice());

                final EditText soldPrice = editPriceDialog.findViewById(R.id.sold_price);
                final TextView cancelBtn = editPriceDialog.findViewById(R.id.cancel_btn);
                final Button submitBtn = editPriceDialog.findViewById(R.id.submit_btn);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The price is accepted only if it is non-empty, parses, and lies between
                        // the MOP and MRP prices inclusive. isNumber runs before the parses, so
                        // they cannot throw. With MOP 900 and MRP 1000, 950 is saved, while 850 or
                        // 1200 shows the error.
                        if(!TextUtils.isEmpty(soldPrice.getText().toString()) && isNumber(soldPrice.getText().toString()) && Double.parseDouble(soldPrice.getText().toString()) <= cartList.get(position).getMrpPrice() && Double.parseDouble(soldPrice.getText().toString()) >= cartList.get(position).getMopPrice()) {
                            cartList.get(position).setSoldPrice(Double.parseDouble(soldPrice.getText().toString()));
                            cartDao.update(cartList.get(position));
                            notifyItemChanged(position);
                            listener.update();

                            // A failure to hide the keyboard is only printed, so the dialog still
                            // closes.
                            try {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            editPriceDialog.dismiss();
                        }else{
                            // The error text is looked up in AppController's language map by key.
                            soldPrice.setError(AppController.getLanguageHashMap().get("Sold_Price_MRP_Error"));
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        editPriceDialog.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Opens a non-cancelable dialog whose list shows the given policies through PolicyInfoAdapter.
     * Only the OK button closes it.
     */
    public void showDialog(Context context, ArrayList<Policy> policies, Double mrpPrice){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView policyList = dialog.findViewById(R.id.policy_info_list);
        policyList.setLayoutManager(new LinearLayoutManager(context));
        PolicyInfoAdapter policyInfoAdapter = new PolicyInfoAdapter(context,policies,mrpPrice,false);
        policyList.setAdapter(policyInfoAdapter);

        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The window is sized only after show(), so it fills the width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * True exactly when Double.parseDouble accepts the text, for example "950" or "9.5e2", and
     * false for something like "9a".
     */
    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    class CartHolder extends RecyclerView.ViewHolder{
        private ImageView productImage,edit,policyInfo;
        private Spinner fsProvider;
        private TextView quantity, productName, price, addQuantity, removeQuantity, policyType;


        CartHolder(@NonNull View itemView) {
            super(itemView);
            quantity = itemView.findViewById(R.id.quantity);
            productImage = itemView.findViewById(R.id.product_image);
            edit = itemView.findViewById(R.id.edit);
            productName = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.price);
            addQuantity = itemView.findViewById(R.id.add_quantity);
            removeQuantity = itemView.findViewById(R.id.remove_quantity);
            policyType = itemView.findViewById(R.id.policy_type);
            // The provider spinner uses the service_type id in the row layout.
            fsProvider = itemView.findViewById(R.id.service_type);
            policyInfo = itemView.findViewById(R.id.policy_info);
        }
    }

    /**
     * Callback for the host screen. update() follows each saved change, and remove() receives the
     * model being dropped from the cart.
     */
    public interface UpdateQuantity{
        public void update();
        public void remove(CartModel cartModel);
    }
}
