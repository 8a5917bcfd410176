/*
 * Shows order history as an expandable list: each group is one OrderHistory header and its
 * children are the ProductModel rows of that order's product list. A Filter replaces filterList,
 * and every count, lookup and view binding reads filterList, while orderHistoryList keeps the full
 * set. getGroupView picks which header actions are visible and enabled from order status, payment
 * status and pending amount, then the wfId check can hide them all. The header buttons open the
 * tracking, payment or ledger screens, or a cancel dialog whose confirmation goes through
 * makeCancelRequest. On a successful cancel the listener gets the server response and the row is
 * marked CANCELLED locally.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.cdo_collection.activity.CdoPaymentActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_module.models.OrderHistory;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_order.activity.OrderTrackingActivity;
import in.soldatia.dlone.sales_order.models.CancelReason;
import in.soldatia.dlone.sales_order.models.OrderTrack;
import in.soldatia.dlone.sales_order.storage.SalesOrderCartDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryAdapter extends BaseExpandableListAdapter implements Filterable {
    /**
     * orderHistoryList is the unfiltered source; filterList is what the list shows. Both start as
     * the same list object, and an empty query points filterList back at that object again.
     */
    private ArrayList<OrderHistory> orderHistoryList, filterList;
    private Context context;
    private SessionManager sessionManager;
    private OnUpdate listener;
    private SalesOrderCartDao salesOrderCartDao;
    /**
     * When this equals -1, the tracking row opens the tracking screen and the action buttons may
     * show. Any other value turns tracking clicks into no-ops and hides all header actions. The
     * constructor always overwrites the initial -1, and a null wfId would throw at the equals
     * calls.
     */
    private Long wfId = -1l;
    private CancelReason cancelReason;
    private String transactionId;
    /**
     * Shared across rows: each getGroupView call overwrites it with the group being bound, so it
     * only holds the last bound group's value.
     */
    private Double pendingAmount;

    /**
     * The list is kept by reference, not copied, so outside changes show after a notify. The DAO
     * opened here supplies the cancel reasons shown in the dialog.
     */
    public OrderHistoryAdapter(ArrayList<OrderHistory> orderHistoryList, Context context, Long wfId, String transactionId) {
        this.orderHistoryList = orderHistoryList;
        this.filterList = orderHistoryList;
        this.context = context;
        this.wfId = wfId;
        this.transactionId = transactionId;
        sessionManager = new SessionManager(context);
        salesOrderCartDao = AppDatabase.getDatabase(context).salesOrderCartDao();
    }

    /**
     * The listener receives the raw server response after a cancel request succeeds.
     */
    public void setListener(OnUpdate listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<OrderHistory> result;
                // An empty query shows the full list again; any other text builds a new list of
                // matches.
                if (charString.isEmpty()) {
                    result = orderHistoryList;
                } else {
                    ArrayList<OrderHistory> filteredList = new ArrayList<>();
                    for (OrderHistory orderHistory : orderHistoryList) {
                        // Customer name is matched case-insensitively, while cart id and order
                        // amount are matched as raw substrings. For example, query "12" matches
                        // cart id 1203 and amount "4512.00".
                        if (orderHistory.getCustomerName().toLowerCase().contains(charString.toLowerCase())
                                || orderHistory.getCartId().toString().contains(charString)
                                || orderHistory.getOrderAmount().contains(charString)) {
                            filteredList.add(orderHistory);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the UI thread and this method on it, so
                // filterList is only swapped here, followed by a redraw.
                filterList = (ArrayList<OrderHistory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getGroupCount() {
        return filterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filterList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filterList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filterList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false; they change whenever
        // the filter changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final HeaderHolder holder;
        // Rows are recycled: a new view stores its HeaderHolder as its tag, and a reused view
        // reads it back instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header_order_history, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The separator is hidden while expanded because getChildView draws its own line under the
        // last child, so each group shows one line at its bottom.
        if (isExpanded) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        final OrderHistory orderHistory = filterList.get(groupPosition);


        // Both amounts are strings parsed as doubles. For example, "1500.00" minus "1200.00" gives
        // 300.0; a null or non-numeric string throws here.
        pendingAmount = Double.parseDouble(orderHistory.getOrderAmount()) - Double.parseDouble(orderHistory.getCollectedAmount());


        ArrayList<OrderTrack> orderTrackList = orderHistory.getTracks();

        // Zero tracks shows "N/A" with the order date. One track shows that track's status and
        // date. With two or more, the first and last tracks are shown: ORDERED, SHIPPED, DELIVERED
        // gives ORDERED and DELIVERED, and the middle track is skipped.
        if (orderTrackList.size() == 0) {
            holder.statusOne.setText("N/A");
            holder.orderDate.setText(orderHistory.getOrderDate());
            holder.statusTwo.setVisibility(View.GONE);
            holder.deliveredDate.setVisibility(View.GONE);
        } else if (orderTrackList.size() == 1) {
            holder.statusOne.setText(orderTrackList.get(0).getTrackStatus());
            holder.orderDate.setText(orderTrackList.get(0).getDate());
            holder.statusTwo.setVisibility(View.GONE);
            holder.deliveredDate.setVisibility(View.GONE);
        } else {
            holder.statusOne.setText(orderTrackList.get(0).getTrackStatus());
            holder.orderDate.setText(orderTrackList.get(0).getDate());
            holder.statusTwo.setText(orderTrackList.get(orderTrackList.size() - 1).getTrackStatus());
            holder.deliveredDate.setText(orderTrackList.get(orderTrackList.size() - 1).getDate());
            holder.statusTwo.setVisibility(View.VISIBLE);
            holder.deliveredDate.setVisibility(View.VISIBLE);
        }

        holder.trackingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracks are read from filterList at click time using the position captured
                // when the row was bound.
                if (wfId.equals(-1l)) {
                    Intent intent = new Intent(context, OrderTrackingActivity.class);
                    intent.putExtra("orderTrack", filterList.get(groupPosition).getTracks());
                    context.startActivity(intent);
                }
            }
        });

        holder.orderId.setText("Order ID: " + orderHistory.getCartId());
        // Order amount and margin are numeric strings, parsed and then formatted with
        // Utils.toTwoDigitString.
        holder.soldPrice.setText(Utils.toTwoDigitString(Double.parseDouble(orderHistory.getOrderAmount())));
        holder.marginEarn.setText("Margin : " + Utils.toTwoDigitString(Double.parseDouble(orderHistory.getOrderMargin())));
        holder.beneficiaryName.setText(orderHistory.getCustomerName());
        holder.productCount.setText("PRODUCT (" + orderHistory.getProductList().size() + ")");


        // A status of null, empty or the literal text "null" hides the status text. In that case
        // the action buttons keep whatever state the recycled view had until the wfId block below
        // decides them.
        if (orderHistory.getOrderStatus() == null || orderHistory.getOrderStatus().isEmpty() || orderHistory.getOrderStatus().equalsIgnoreCase("null")) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setText(orderHistory.getOrderStatus());
            holder.status.setVisibility(View.VISIBLE);
            holder.cancelOrder.setVisibility(View.VISIBLE);
            holder.cancel_pay.setVisibility(View.VISIBLE);
            holder.cancel_pay.setEnabled(true);
            holder.cancelOrder.setEnabled(false);


            // CANCELLED turns the status red and disables both cancel and pay. INVOICED or ORDERED
            // each branch on payment status, and any other combination falls to the last branch.
            if (orderHistory.getOrderStatus().equalsIgnoreCase("CANCELLED")) {
                holder.status.setTextColor(Color.RED);
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.cancel_pay.setVisibility(View.VISIBLE);
                holder.cancel_pay.setEnabled(false);
                holder.cancelOrder.setEnabled(false);
            } else if (orderHistory.getOrderStatus().equalsIgnoreCase("INVOICED") && orderHistory.getPaymentStatus() == 0) {
                holder.status.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.cancel_pay.setVisibility(View.VISIBLE);
                holder.cancel_pay.setEnabled(true);
                holder.cancelOrder.setEnabled(false);
            } else if (orderHistory.getOrderStatus().equalsIgnoreCase("INVOICED") && orderHistory.getPaymentStatus() == 1) {
                // The exact double comparison against zero decides the state. 1500 minus 1500
                // hides the status and only pay stays enabled. 1500 minus 1200 shows "Pending
                // Amount 300.0" in magenta and enables cancel as well.
                if (pendingAmount == 0) {
                    holder.status.setTextColor(Color.BLACK);
                    holder.status.setVisibility(View.GONE);
                    holder.cancelOrder.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setEnabled(true);
                    holder.cancelOrder.setEnabled(false);
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(Color.MAGENTA);
                    holder.status.setText("Pending Amount " + pendingAmount);
                    holder.cancelOrder.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setEnabled(true);
                    holder.cancelOrder.setEnabled(true);
                }
            } else if (orderHistory.getOrderStatus().equalsIgnoreCase("ORDERED") && orderHistory.getPaymentStatus() == 1) {
                if (pendingAmount == 0) {
                    holder.status.setTextColor(Color.BLACK);
                    holder.status.setVisibility(View.GONE);
                    holder.cancelOrder.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setEnabled(true);
                    holder.cancelOrder.setEnabled(false);
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(Color.MAGENTA);
                    holder.status.setText("Pending Amount " + pendingAmount);
                    holder.cancelOrder.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setVisibility(View.VISIBLE);
                    holder.cancel_pay.setEnabled(true);
                    holder.cancelOrder.setEnabled(true);
                }

            } else {
                // Only this branch shows and enables the ledger button. An ORDERED order with
                // payment status 0 also lands here, because the ORDERED branch above needs payment
                // status 1.
                holder.status.setTextColor(Color.parseColor("#212121"));
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.cancel_pay.setVisibility(View.VISIBLE);
                holder.ledger.setVisibility(View.VISIBLE);
                holder.cancel_pay.setEnabled(true);
                holder.cancelOrder.setEnabled(true);
                holder.ledger.setEnabled(true);
            }
        }

        // The host must be an Activity, since the cast is needed to start the payment screen for a
        // result under request code 103.
        holder.cancel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CdoPaymentActivity.class);
                // The amount sent is the rounded pending amount. For example, 1500.0 minus 1199.6
                // is 300.4, which rounds to 300 and is sent as "300".
                intent.putExtra("amount", String.valueOf((int) (float) Math.round(Double.parseDouble(orderHistory.getOrderAmount()) - Double.parseDouble(orderHistory.getCollectedAmount()))));
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("ACTIVITY_ADAPTER", "ACTIVITY_ADAPTER");
                intent.putExtra("orderId", orderHistory.getCartId());
                ((Activity) context).startActivityForResult(intent, 103);
            }
        });

        holder.ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no server-side pending amount, the ledger screen gets the full order
                // amount; otherwise it gets the parsed pending amount.
                if (orderHistory.getPendingAmount() == null) {
                    Double pendingAmount = Double.parseDouble(orderHistory.getOrderAmount());
                    Intent intent = new Intent(context, PaymentHistoryActivity.class);
                    intent.putExtra(Constants.PENDING_AMOUNT, pendingAmount);
                    intent.putExtra(Constants.ORDER_ID, orderHistory.getCartId());
                    intent.putExtra("orderRequisition", "orderRequisition");
                    context.startActivity(intent);
                } else {
                    Double pendingAmount = Double.parseDouble(orderHistory.getPendingAmount());
                    Intent intent = new Intent(context, PaymentHistoryActivity.class);
                    intent.putExtra(Constants.PENDING_AMOUNT, pendingAmount);
                    intent.putExtra(Constants.ORDER_ID, orderHistory.getCartId());
                    intent.putExtra("orderRequisition", "orderRequisition");
                    context.startActivity(intent);
                }
            }
        });

        // This check runs last and overrides the status branches above. With wfId -1, an ORDERED
        // order with payment status 0 ends with cancel, pay and ledger all visible (ledger and pay
        // from the last status branch) and green status text; every other order hides all three.
        // Any other wfId hides all three.
        if (wfId.equals(-1l)) {
            if ("ORDERED".equalsIgnoreCase(orderHistory.getOrderStatus()) && orderHistory.getPaymentStatus() == 0) {
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.status.setTextColor(Color.rgb(0, 200, 0));
            } else {
                holder.cancelOrder.setVisibility(View.GONE);
                holder.cancel_pay.setVisibility(View.GONE);
                holder.ledger.setVisibility(View.GONE);

            }
        } else {
            holder.cancelOrder.setVisibility(View.GONE);
            holder.cancel_pay.setVisibility(View.GONE);
            holder.ledger.setVisibility(View.GONE);
        }


        // The dialog cannot be dismissed by back or outside taps, only by its own no and yes
        // buttons.
        holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_cancel_order);
                dialog.show();
                // The window is read after show() so it exists; the transparent background and
                // full-width layout style the dialog.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final AppCompatSpinner spinner = dialog.findViewById(R.id.reasons);
                // Reasons come from the local database, and each item is shown through R.id.title
                // in the drop-down row layout.
                spinner.setAdapter(new ArrayAdapter(context, R.layout.single_row_drop_down, R.id.title, salesOrderCartDao.getAllReason()));

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only logged here; "yes" reads this dialog's own spinner selection.
                        cancelReason = (CancelReason) spinner.getSelectedItem();
                        Log.e("Reason", new Gson().toJson(cancelReason));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                TextView no = dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing with no sends nothing.
                        dialog.dismiss();
                    }
                });

                TextView yes = dialog.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the cart id of the group bound when the button was set up. With an
                        // empty reason list nothing is selected and nothing is sent.
                        CancelReason selectedReason = (CancelReason) spinner.getSelectedItem();
                        if (selectedReason == null) {
                            return;
                        }
                        makeCancelRequest(orderHistory.getCartId(), selectedReason.getId(), dialog, groupPosition);
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Posts orderId and orderReasonListId. On success it dismisses the dialog, hands the raw
     * response to the listener, marks the group CANCELLED locally and redraws. On error it shows a
     * toast and the dialog stays open. setListener must have been called before a
     * cancel succeeds.
     */
    private void makeCancelRequest(Long cartId, Long reasonId, Dialog dialog, int groupPosition) {
        JSONObject jsonObject = new JSONObject();
        final OrderHistory cancelledOrder = filterList.get(groupPosition);
        try {
            jsonObject.put("orderId", cartId);
            jsonObject.put("orderReasonListId", reasonId);
            // The body holds only the order id and reason id; the request is an authenticated JSON
            // POST.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.sales-app.example/mobile/cancelRequisition/v1", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Cancel Response ", response.toString());
                    dialog.dismiss();
                    listener.requestRefresh(response);
                    // The order is taken from filterList when the request is made, not when the
                    // response arrives.
                    cancelledOrder.setOrderStatus("CANCELLED");
                    notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The session token is sent with a "JWT " prefix, along with the selected
                    // language, language id and device local IP.
                    map.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    map.put("language", sessionManager.getSelectedLanguage());
                    map.put("lang", sessionManager.getLanguageId() + "");
                    map.put("ipAddress", Utils.getLocalIpAddress());
                    // only header names are logged, the session token stays out of the log
                    Log.e("headers", map.keySet().toString());
                    return map;
                }
            };
            // A 30 second timeout with zero retries, so a timed-out cancel is not resent
            // automatically; the user has to press yes again.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
            // The request goes on the app-wide queue, and Volley delivers the success and error
            // callbacks on the main thread, where views can be updated.
            AppController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            // If building the body fails, nothing is queued and the dialog stays open.
            e.printStackTrace();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_order_history, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Only the last child shows its line, which closes the expanded group visually.
        if (isLastChild) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        ProductModel child = filterList.get(groupPosition).getProductList().get(childPosition);
        // Only the first product image URL is loaded, at 72 by 72, so each product needs at least
        // one URL in that array.
        Utils.setImageBySize(child.getProductUrl()[0], 72, 72, context, holder.productImage);
        holder.productName.setText(child.getName());
        holder.quantity.setText("Qty : " + child.getQuantity());
        // MRP, MOP, DLE prices and margin are numeric and are formatted the same way as the header
        // amounts.
        holder.mrpPrice.setText(Utils.toTwoDigitString(child.getMrpPrice()));
        holder.mopPrice.setText("MOP Price : " + Utils.toTwoDigitString(child.getMopPrice()));
        holder.dlePrice.setText("DLE Price : " + Utils.toTwoDigitString(child.getDlePrice()));
        holder.margin.setText("Margin " + Utils.toTwoDigitString(child.getMargin()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows are display only and do not take clicks.
        return false;
    }

    /**
     * Used only to cache the header's view references through the convertView tag; no RecyclerView
     * is involved in this adapter.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView orderId;
        private TextView soldPrice;
        private TextView beneficiaryName;
        private TextView orderDate, deliveredDate;
        private TextView productCount;
        private TextView status;
        private Button cancelOrder;
        private TextView statusOne;
        private TextView statusTwo;
        private TextView marginEarn;
        private LinearLayout trackingLayout;
        private TextView cancel_pay;
        private Button ledger;

        View line;


        HeaderHolder(View view) {
            super(view);

            line = view.findViewById(R.id.view_line);
            orderId = view.findViewById(R.id.order_id);
            soldPrice = view.findViewById(R.id.sold_price);
            beneficiaryName = view.findViewById(R.id.beneficiary_name);
            orderDate = view.findViewById(R.id.order_date);
            deliveredDate = view.findViewById(R.id.delivered_date);
            productCount = view.findViewById(R.id.product_count);
            status = view.findViewById(R.id.status);
            cancelOrder = view.findViewById(R.id.cancel_action);
            statusOne = view.findViewById(R.id.status_one);
            statusTwo = view.findViewById(R.id.status_two);
            marginEarn = view.findViewById(R.id.margin_earner);
            trackingLayout = view.findViewById(R.id.tracking_layout);
            cancel_pay = view.findViewById(R.id.cancel_pay);
            ledger = view.findViewById(R.id.ledger);
        }
    }

    /**
     * Caches one product row's views through the convertView tag.
     */
    class ChildHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productName;
        private TextView quantity;
        private TextView mrpPrice;
        private TextView mopPrice, dlePrice;
        private TextView margin;
        private View line;

        ChildHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            productImage = view.findViewById(R.id.product_image);
            productName = view.findViewById(R.id.product_name);
            mrpPrice = view.findViewById(R.id.mrp_price);
            quantity = view.findViewById(R.id.quantity);
            // The quantity field is made visible once, when the row is inflated, so every product
            // row shows it.
            quantity.setVisibility(View.VISIBLE);
            mopPrice = view.findViewById(R.id.mop_price);
            dlePrice = view.findViewById(R.id.dle_price);
            margin = view.findViewById(R.id.margin);
        }
    }

    /**
     * The host implements this to react to a successful cancel, for example by reloading the list.
     */
    public interface OnUpdate {
        void requestRefresh(JSONObject jsonObject);
    }
}
