/*
 * Shows spot-sale orders in an expandable list, where each group header is one order with its
 * amounts and payment status and each child row is one of its products. `filter` narrows the
 * caller's list in place, working from a snapshot taken at construction. Tapping the payment area
 * of an unpaid order opens a dialog in which an amount is entered. `submitCollection` then posts
 * that amount with session headers. On success it calls the `Update` listener so the host can
 * reload, so `setListener` must be called before any payment is submitted.
 */
package in.soldatia.dlone.spotsale.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PolicyInfoAdapter;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.spotsale.model.OrderProductList;
import in.soldatia.dlone.spotsale.model.SpotsaleorderProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotsaleOrderAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list, held by reference and rewritten in place by `filter`, so the host's list
     * always shows the current filter; every count and lookup below reads it.
     */
    private ArrayList<OrderProductList> orderHistoryList;
    private Context context;
    private SessionManager sessionManager;
    private Update listener;

    /**
     * Snapshot of the orders present at construction. `filter` always searches this copy, so
     * orders dropped by an earlier query come back when the query widens or is cleared. Orders
     * added to the caller's list later are not in it.
     */
    private ArrayList<OrderProductList> duplicateList = new ArrayList<>();
    /**
     * Scratch list for filter results, cleared on each call before being copied into
     * `orderHistoryList`.
     */
    private ArrayList<OrderProductList> filteredList = new ArrayList<>();

    public SpotsaleOrderAdapter(ArrayList<OrderProductList> orderHistoryList, Context context) {
        this.orderHistoryList = orderHistoryList;
        this.context = context;
        sessionManager = new SessionManager(context);
        duplicateList.addAll(orderHistoryList);
    }

    /**
     * Keeps orders whose payment-received value or customer name contains the query, ignoring
     * case; for example "ram" keeps an order for customer "Ramesh". An empty query restores the
     * whole snapshot. The query must be non-null, since `isEmpty` is called on it.
     */
    public void filter(String string) {
        if (string.isEmpty()) {
            filteredList.clear();
            filteredList.addAll(duplicateList);
        } else {
            filteredList.clear();
            for (OrderProductList history : duplicateList) {
                if (history.getPaymentReceived().toLowerCase().contains(string.toLowerCase())
                        || history.getCustomerName().toLowerCase().contains(string.toLowerCase()))
                    filteredList.add(history);
            }
        }
        Log.e("Filtered List ", new Gson().toJson(filteredList)+" size "+filteredList.size());
        // Refilling the existing list instead of replacing the reference keeps the caller's list
        // and this adapter's data the same object.
        orderHistoryList.clear();
        orderHistoryList.addAll(filteredList);
        notifyDataSetChanged();
    }

    /**
     * `onUpdate` is called on this listener without a null check after a successful payment, so it
     * must be set before any submission.
     */
    public void setListener(Update listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return orderHistoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orderHistoryList.get(groupPosition).getProduct().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderHistoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderHistoryList.get(groupPosition).getProduct().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever `filter` removes groups; `hasStableIds`
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only `childPosition` is returned, so child ids repeat across groups; this works only
        // because ids are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        // A null `convertView` means no recycled row exists, so a header is inflated and its
        // holder cached in the tag. Recycled rows reuse the cached holder, which is why every
        // field is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_row_header_order_history,
                    parent, false);
            headerHolder = new HeaderHolder(convertView);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }

        // The header divider shows only while collapsed; when expanded, the last child row draws
        // the divider instead.
        if (isExpanded) {
            headerHolder.line.setVisibility(View.GONE);
        } else {
            headerHolder.line.setVisibility(View.VISIBLE);
        }

        final OrderProductList orderHistory = orderHistoryList.get(groupPosition);

        // The ledger section and delivered date are blanked on every bind so a recycled row never
        // keeps another order's values.
        headerHolder.ledgerLayout.setVisibility(View.GONE);

        headerHolder.orderId.setText("Order ID: " + orderHistory.getSpotSaleHdrId());
        headerHolder.soldPrice.setText("₹" + orderHistory.getPaymentReceived());
        headerHolder.beneficiaryName.setText(orderHistory.getCustomerName());
        headerHolder.orderDate.setText("Order Date: " + orderHistory.getDate());
        headerHolder.deliveredDate.setText("");
        headerHolder.productCount.setText("PRODUCT (" + orderHistory.getProduct().size() + ")");
        headerHolder.orderMargin.setText("Pending : ₹" + orderHistory.getPending_amount());

        // An `isReceived` value above zero marks the order paid with a green label. Zero or below
        // leaves it payable, and the click handler checks the same condition.
        if (orderHistory.getIsReceived() > 0) {
            headerHolder.paymentText.setText("Payment Received");
            headerHolder.paymentText.setTextColor(Color.parseColor("#66b73b"));
        } else {
            headerHolder.paymentText.setText("Payment");
            headerHolder.paymentText.setTextColor(Color.parseColor("#000000"));
        }

        // A fresh listener is set on each bind, replacing the one left by whatever order the
        // recycled row showed before, so the dialog always refers to this row's order.
        headerHolder.paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders with a pending payment open the collection dialog
                if (orderHistory.getIsReceived() <= 0) {
                    // For a pending amount whose text is "250", the field is prefilled with "250",
                    // while the message shows the parsed value as "Rs.250.0/-".
                    final String amount = String.valueOf(orderHistory.getPending_amount());
                    Double pendingamt = Double.parseDouble(amount);
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancellable, so it closes only through the close icon or a successful
                    // submission.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_dle_collection);

                    TextView pending = dialog.findViewById(R.id.message);
                    pending.setText("Pending Payment Against with \n Order Id #" + orderHistory.getSpotSaleHdrId() + " is Rs." + pendingamt + "/-");

                    ImageView close = dialog.findViewById(R.id.close);
                    final Button submitBtn = dialog.findViewById(R.id.submit);
                    final EditText amountET = dialog.findViewById(R.id.amount_et);
                    amountET.setEnabled(true);
                    amountET.setText(amount);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input is flagged on the field. Text that fails `Double`
                            // parsing, such as "12a", raises `NumberFormatException` and is
                            // flagged too, so only a parsed amount reaches `submitCollection`.
                            if (TextUtils.isEmpty(amountET.getText().toString())) {
                                amountET.setError("Amount Cannot be blank");
                            } else {
                                try {

                                    Double amount = Double.parseDouble(amountET.getText().toString());

                                    // The collection dialog is handed over so it stays open until
                                    // the server accepts the payment. `JSONException` can only
                                    // come from building the request body.
                                    submitCollection(context, orderHistory.getSpotSaleHdrId(), sessionManager.getUserId(), amount, groupPosition, dialog);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NumberFormatException e) {
                                    amountET.setError("Enter a valid amount");
                                }
                            }
                        }
                    });

                    dialog.show();
                    Window window = dialog.getWindow();
                    // A transparent window lets the dialog layout's own background show; width
                    // fills the screen and height wraps the content.
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        return convertView;
    }

    /**
     * Posts one amount against the order header id. The user id and group position are accepted
     * but not placed in the request.
     */
    private void submitCollection(final Context context, int id, Long userId, Double amount, final int groupPosition, final Dialog dialog) throws JSONException {
        // Not cancellable, so it blocks input until a response or error arrives; every callback
        // path below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Requesting...");
        progressDialog.show();
        String paymentCollectionURL = "https://api.spot-sales.example/mobile/spotSale/addSpotSalePayment/v1";
        Log.e("Payment URl : ", paymentCollectionURL);
        JSONObject jsonBody = new JSONObject();

        jsonBody.put("spotSaleHdrId", id);
        jsonBody.put("amount", amount);
        Log.e("Payment Params : ", jsonBody.toString());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, paymentCollectionURL,
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("Payment Response : ", response.toString());
                try {
                    // A reply with `isError` true shows the server's `msg` and leaves the
                    // collection dialog open for another try. `isError` false, or a reply without
                    // that key, counts as success: it notifies the listener and closes both
                    // dialogs.
                    if (response.has("isError")) {
                        if (response.getBoolean("isError")) {
                            Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else {
                            listener.onUpdate();
                            progressDialog.dismiss();
                            dialog.dismiss();
                        }
                    } else {
                        listener.onUpdate();
                        progressDialog.dismiss();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only the progress dialog closes, leaving the
                // collection dialog open for a retry.
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e("Payment Headers : ", headers.keySet().toString());
                return headers;
            }
        };
        // A 30-second timeout with zero retries and no backoff, so a timed-out payment POST is not
        // re-sent automatically.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        // Queued on the app-wide Volley queue. Volley delivers the callbacks on the main thread,
        // which lets them touch dialogs directly.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_row_child_order_history,
                    parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Only the last product row shows its divider, closing off the group.
        if (isLastChild) {
            childHolder.line.setVisibility(View.VISIBLE);
        } else {
            childHolder.line.setVisibility(View.GONE);
        }

        // Reads the filtered list, so positions refer to the list as it stood at the latest
        // `notifyDataSetChanged`.
        final SpotsaleorderProduct product = orderHistoryList.get(groupPosition).getProduct().get(childPosition);

        // The product image is loaded at 72 by 72.
        Utils.setImageBySize(product.getProductImage(), 72, 72, context, childHolder.productImage);

        childHolder.productName.setText(product.getProductName());
        childHolder.price.setText("₹" + product.getAmount());
        childHolder.quantity.setText("Qty : " + product.getQuantity());

        return convertView;
    }

    /**
     * Lists the given policies for an MRP through `PolicyInfoAdapter` in a dialog that cannot be
     * cancelled and closes only through OK.
     */
    public void showDialog(Context context, ArrayList<Policy> policies, Double mrp) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RecyclerView recyclerView = dialog.findViewById(R.id.policy_info_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PolicyInfoAdapter(context, policies, mrp, true));
        Button okBtn = dialog.findViewById(R.id.ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows do not fire child-click events.
        return false;
    }

    /**
     * Used only as a cache of the header's views stored in the row tag; no `RecyclerView` ever
     * binds it.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView orderId;
        private TextView soldPrice;
        private TextView beneficiaryName;
        private TextView orderDate;
        private TextView deliveredDate;
        private TextView productCount;
        private TextView orderMargin;
        private LinearLayout ledgerLayout;
        private LinearLayout paymentLayout;
        View line;
        private TextView paymentText;

        HeaderHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.view_line);
            orderId = itemView.findViewById(R.id.order_id);
            soldPrice = itemView.findViewById(R.id.sold_price);
            beneficiaryName = itemView.findViewById(R.id.beneficiary_name);
            orderDate = itemView.findViewById(R.id.order_date);
            deliveredDate = itemView.findViewById(R.id.delivered_date);
            productCount = itemView.findViewById(R.id.product_count);
            orderMargin = itemView.findViewById(R.id.order_margin);
            // The pending-amount line is forced visible once, at creation; `getGroupView` fills
            // its text on every bind.
            orderMargin.setVisibility(View.VISIBLE);
            ledgerLayout = itemView.findViewById(R.id.ledger_layout);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            paymentText = itemView.findViewById(R.id.payment_text);
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productName;
        private TextView price;
        private TextView quantity;
        private View line;
        private TextView policyType;
        private ImageView policyInfo;

        ChildHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.view_line);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.price);
            quantity = itemView.findViewById(R.id.quantity);
            // Quantity is forced visible once, at creation; `getChildView` sets its text on each
            // bind.
            quantity.setVisibility(View.VISIBLE);
            policyType = itemView.findViewById(R.id.policy_type);
            policyInfo = itemView.findViewById(R.id.policy_info);
        }
    }

    /**
     * Fired after the server accepts a payment, so the host can reload the orders.
     */
    public interface Update {
        void onUpdate();
    }
}
