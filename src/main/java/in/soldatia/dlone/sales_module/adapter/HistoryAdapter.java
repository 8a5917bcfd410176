/*
 * Backs an expandable list in which each group is one order and its children are that order's
 * products, both read from the list passed to the constructor. The constructor copies that list
 * into a snapshot, and filter rebuilds the shown list from the snapshot, so every count, getter
 * and view reflects the latest filter. Each order header can open the payment history screen or,
 * while money is still pending, a cash collection dialog. The collection is posted with Volley in
 * submitCollection, which closes the dialogs and calls the Update listener when the server does
 * not report an error.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.OrderPaymentDetailsActivity;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_module.models.OrderHistory;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_order.models.Policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Callback fired after the server accepts a collection, so the owner can reload the orders; a
     * pending amount shown here is not changed by the adapter itself.
     */
    public interface Update {
        void onUpdate();
    }

    /**
     * Must be set before any collection succeeds, because the success branch of submitCollection
     * calls it without a null check.
     */
    private Update listener;

    public void setListener(Update listener) {
        this.listener = listener;
    }

    /**
     * The caller's own list object is kept, not copied, so filter clears and refills the caller's
     * list in place.
     */
    private ArrayList<OrderHistory> orderHistoryList;
    /**
     * Snapshot of every order at construction time; filtering always starts from it, so entries
     * removed by one filter come back with a later, broader one.
     */
    private ArrayList<OrderHistory> duplicateList = new ArrayList<>();
    /**
     * Reused scratch list holding the matches of the latest filter before they are copied into
     * orderHistoryList.
     */
    private ArrayList<OrderHistory> filteredList = new ArrayList<>();
    private Context context;
    private SessionManager sessionManager;

    public HistoryAdapter(ArrayList<OrderHistory> orderHistoryList, Context context) {
        this.orderHistoryList = orderHistoryList;
        this.context = context;
        sessionManager = new SessionManager(context);
        // Taken once here, so orders added to the caller's list later are lost on the next filter
        // call.
        duplicateList.addAll(orderHistoryList);
    }

    /**
     * The text must not be null. Empty text restores the full snapshot; any other text keeps
     * orders whose cart id contains it (case-sensitive digits) or whose customer name contains it
     * ignoring case, so "12" keeps cart 3120 and "ram" keeps "Ramesh".
     */
    public void filter(String text) {
        if (text.isEmpty()) {
            filteredList.clear();
            filteredList.addAll(duplicateList);
        } else {
            filteredList.clear();

            for (OrderHistory h : duplicateList) {
                if (h.getCartId().toString().contains(text) || h.getCustomerName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(h);
                }
            }
        }
        Log.e("Filtered List ", new Gson().toJson(filteredList) + " size " + filteredList.size());
        // Clearing and refilling the caller's list, rather than assigning a new one, keeps the
        // caller's reference pointing at the data the list view shows.
        orderHistoryList.clear();
        orderHistoryList.addAll(filteredList);
        // Group ids are positions and hasStableIds is false, so after this refresh the same
        // position may hold a different order.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return orderHistoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every order has a non-null product list; an empty list yields a group with no
        // children.
        return orderHistoryList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderHistoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderHistoryList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id, which is only consistent because hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderHolder holder;
        // Standard view recycling: a new header row is inflated once and its holder cached in the
        // tag, and later calls reuse the holder, so every field below is reset on each call to
        // avoid showing values from a recycled order.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_row_header_order_history, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The separator under the header shows only while collapsed; when expanded, getChildView
        // shows it under the last product instead, so exactly one line ends each order.
        if (isExpanded) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        final OrderHistory orderHistory = orderHistoryList.get(groupPosition);

        holder.orderId.setText("Order ID: " + orderHistory.getCartId());
        holder.soldPrice.setText("₹" + orderHistory.getOrderAmount());
        holder.beneficiaryName.setText(orderHistory.getCustomerName());
        holder.orderDate.setText("Order Date: " + orderHistory.getOrderDate());
        // Cleared on every bind so a recycled row never keeps text from another order.
        holder.deliveredDate.setText("");
        holder.productCount.setText("PRODUCT (" + orderHistory.getProductList().size() + ")");
        holder.orderMargin.setText("Income : ₹" + orderHistory.getOrderMargin());

        // The pending amount arrives as text and must parse as a number, or binding the row
        // throws. Above zero the label reads "Payment" in black; zero or less reads "Payment
        // Received" in green.
        if (Double.valueOf((Double.parseDouble(orderHistory.getPendingAmount()))) > 0) {
            holder.paymentText.setText("Payment");
            holder.paymentText.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.paymentText.setText("Payment Received");
            holder.paymentText.setTextColor(Color.parseColor("#66b73b"));
        }

        // Opens the payment history for this order, passing the parsed pending amount and the cart
        // id as extras.
        holder.ledgerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double amount= Double.parseDouble(orderHistory.getPendingAmount());
                Intent paymentIntent=new Intent(context, PaymentHistoryActivity.class);
                paymentIntent.putExtra(Constants.PENDING_AMOUNT,amount);
                paymentIntent.putExtra(Constants.ORDER_ID,orderHistory.getCartId());
                context.startActivity(paymentIntent);
            }
        });

        // Does nothing when nothing is pending; otherwise builds a fresh collection dialog on
        // every tap, bound to this row's order through the final local captured here.
        holder.paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Double amount= Double.parseDouble(orderHistory.getPendingAmount());
                if(amount > 0)
                {
                    final Dialog dialog=new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so it closes only through the close icon or the outcome of
                    // submitCollection.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_dle_collection);

                    TextView message=dialog.findViewById(R.id.message);
                    message.setText("Pending Payment Against with \n Order Id #"+orderHistory.getCartId()+" is Rs."+amount+"/-");

                    ImageView close=dialog.findViewById(R.id.close);
                    Button pay=dialog.findViewById(R.id.btn_proceed_pay);
                    final EditText amountET=dialog.findViewById(R.id.amount_et);
                    amountET.setEnabled(true);

                    close.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input sets a field error and sends nothing.
                            if(TextUtils.isEmpty(amountET.getText().toString()))
                            {
                                amountET.setError("Amount Cannot be blank");
                            }
                            else
                            {
                                try
                                {
                                    // Non-numeric text such as "." throws NumberFormatException,
                                    // which the catch below only logs, so the user sees no field
                                    // error in that case.
                                    Double amountColleted=Double.parseDouble(amountET.getText().toString());

                                    // Accepts amounts above zero and no larger than the pending
                                    // sum: with 500 pending, 250 or 500 is submitted while 0 or
                                    // 600 shows the translated error.
                                    if(amount>=amountColleted && amountColleted>0)
                                    {
                                        submitCollection(context, orderHistory.getCustomerId(), sessionManager.getUserId(),amountColleted,dialog,orderHistory.getCartId());
                                    }
                                    else
                                    {
                                        // The message is looked up in the app's language map by
                                        // key, so its text depends on the selected language.
                                        amountET.setError(AppController.getLanguageHashMap().get("Pending_Amount_Exceed_Error"));
                                    }

                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                    dialog.show();

                    // The window is sized after show(); the transparent background lets the dialog
                    // layout's own shape show, at full width and content height.
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);



                }
            }
        });

        return convertView;
    }

    /**
     * Posts one cash collection for an order. The progress dialog blocks the screen until a
     * response or error arrives; on any JSON response both the progress and collection dialogs
     * close, and only a response without a true isError flag triggers the listener.
     */
    private void submitCollection(Context context, Long payeDId, Long userId, Double amount, Dialog dialog, Long orderId) throws JSONException {



        final ProgressDialog pd = new ProgressDialog(context);
        pd.setCancelable(false);
        pd.setMessage("Requesting...");
        pd.show();

        // Fixed endpoint; the body is JSON, not form fields, because a JsonObjectRequest carries
        // the params object as the POST body.
        String PAYMENT_URL = "https://api.salesapp.example/mobile/submitMyCollection/v1";

        Log.e("Payment URl : ", PAYMENT_URL);

        JSONObject params = new JSONObject();
        params.put("orderId",orderId);
        params.put("payeeId", payeDId);
        params.put("user_id", userId);
        params.put("amount", amount);
        // The collection is stamped with the device time from Utils.getTimestamp, not a time
        // chosen by the user.
        params.put("collectionDate", Utils.getTimestamp());
        // Mode is always CASH here, so remarks, image URL and transaction id are sent as empty
        // strings.
        params.put("remarks", "");
        params.put("mode", "CASH");
        params.put("imageUrl", "");
        params.put("txnId", "");

        Log.e("Payment Params : ", params.toString());



        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, PAYMENT_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Payment Response : ", response.toString());

                try {
                    // Only a present and true isError counts as failure; a response lacking the
                    // flag, or with false, is treated as success.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        // Shows the server's msg text; if isError is true but msg is absent,
                        // getString throws and the catch below still closes both dialogs.
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();

                        pd.dismiss();
                        dialog.dismiss();
                    } else {

                        // The owner is notified before the dialogs close; this is where the list
                        // is expected to be reloaded with the new pending amount.
                        listener.onUpdate();

                        pd.dismiss();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    dialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the progress dialog closes and a toast tells the
                // user. The collection dialog stays open with the entered amount so the user can
                // try again.
                error.printStackTrace();

                pd.dismiss();
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built on the request thread for each send: the JWT session token for auth, the
                // selected language under two keys, and the device's local IP address.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId()+"");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                return headers;
            }
        };
        // A 30 second timeout with zero retries and no backoff, so Volley sends this POST only
        // once and a slow server cannot cause a second collection from a retry.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_row_child_order_history, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Shows the separator only under the last product, matching the header logic so an
        // expanded order ends with one line.
        if (isLastChild) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        final ProductModel productModel = orderHistoryList.get(groupPosition).getProductList().get(childPosition);

        // Uses the first product image URL at 72 by 72; the product must have at least one URL or
        // the index throws.
        Utils.setImageBySize(productModel.getProductUrl()[0], 72, 72, context, holder.productImage);
        holder.productName.setText(productModel.getName());
        holder.price.setText("₹" + productModel.getSoldPrice());
        holder.quantity.setText("Qty : " + productModel.getQuantity());

        // The policy info icon shows only for a "Credit" policy, compared ignoring case; a missing
        // policy type clears the label and hides the icon.
        if (productModel.getPolicyType() != null) {
            holder.policyType.setText("Policy Type : " + productModel.getPolicyType());

            if (productModel.getPolicyType().equalsIgnoreCase("Credit")) {
                holder.policyInfo.setVisibility(View.VISIBLE);
            } else {
                holder.policyInfo.setVisibility(View.GONE);
            }
        } else {
            holder.policyType.setText("");
            holder.policyInfo.setVisibility(View.GONE);
        }

        // Set on every bind regardless of policy type, but the icon can only be tapped when the
        // check above made it visible.
        holder.policyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderPaymentDetails = new Intent(context, OrderPaymentDetailsActivity.class);
                // Passes the product's policy list as the "policyList" extra for the details
                // screen.
                orderPaymentDetails.putExtra("policyList", productModel.getPolicyArrayList());
                context.startActivity(orderPaymentDetails);
            }
        });

        return convertView;
    }

    /**
     * Shows a non-cancelable dialog listing the given policies through PolicyInfoAdapter with the
     * MRP price; only the OK button closes it. The window gets its full width and content height
     * after show().
     */
    public void showDialog(Context context, ArrayList<Policy> policyArrayList, Double mrpPrice) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView policyInfo = dialog.findViewById(R.id.policy_info_list);
        policyInfo.setLayoutManager(new LinearLayoutManager(context));
        PolicyInfoAdapter adapter = new PolicyInfoAdapter(context, policyArrayList,mrpPrice,true);
        policyInfo.setAdapter(adapter);

        Button ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows are display-only, so taps on a child row are not reported as selections.
        return false;
    }

    /**
     * Reuses RecyclerView.ViewHolder purely as a tag object for the expandable list, so itemView
     * is the inflated header row passed to super.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        View line;
        private TextView orderId, soldPrice, beneficiaryName, orderDate, deliveredDate, productCount;
        private TextView orderMargin;
        private LinearLayout ledgerLayout,paymentLayout;
        private TextView paymentText;

        HeaderHolder(View view) {
            super(view);
            line = itemView.findViewById(R.id.view_line);
            orderId = view.findViewById(R.id.order_id);
            soldPrice = view.findViewById(R.id.sold_price);
            beneficiaryName = view.findViewById(R.id.beneficiary_name);
            orderDate = view.findViewById(R.id.order_date);
            deliveredDate = view.findViewById(R.id.delivered_date);
            productCount = view.findViewById(R.id.product_count);

            orderMargin = view.findViewById(R.id.order_margin);
            // Forced visible here so the income line shows for every order regardless of the
            // layout's default.
            orderMargin.setVisibility(View.VISIBLE);

            ledgerLayout=view.findViewById(R.id.ledger_layout);

            paymentLayout=view.findViewById(R.id.payment_history_layout);
            paymentText=view.findViewById(R.id.payment_text);


        }
    }

    /**
     * Caches the product row views for recycling; like the header holder, itemView is the inflated
     * child row.
     */
    class ChildHolder extends RecyclerView.ViewHolder {
        private View line;
        private ImageView productImage,policyInfo;
        private TextView productName;
        private TextView  quantity,price,policyType;

        ChildHolder(View view) {
            super(view);
            line = itemView.findViewById(R.id.view_line);
            productImage = view.findViewById(R.id.product_image);
            productName = view.findViewById(R.id.product_name);
            price=view.findViewById(R.id.price);
            quantity = view.findViewById(R.id.quantity);
            // Forced visible so the quantity shows on every product row whatever the layout sets.
            quantity.setVisibility(View.VISIBLE);
            policyType=view.findViewById(R.id.policy_type);
            policyInfo=view.findViewById(R.id.policy_info);


        }
    }


}
