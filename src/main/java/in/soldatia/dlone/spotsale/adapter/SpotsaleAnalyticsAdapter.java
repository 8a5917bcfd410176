/*
 * Fills an ExpandableListView with sales analytics. Each SaleAnalytics is a group that shows its
 * header text. Its getData() list of Spotsaleorder entries are the children, each showing an
 * image, name, quantity, total selling price and collected amount. Every time a group row is
 * drawn, that group is expanded, so children are always visible and the parent must be an
 * ExpandableListView. Header and child rows reuse holders kept in their view tags. A separate
 * helper shows a list of Policy entries in a popup dialog.
 */
package in.soldatia.dlone.spotsale.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PolicyInfoAdapter;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.spotsale.model.OrderProductList;
import in.soldatia.dlone.spotsale.model.SaleAnalytics;
import in.soldatia.dlone.spotsale.model.Spotsaleorder;

import java.util.ArrayList;

public class SpotsaleAnalyticsAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group source; its size and each group's data list set the counts reported to the list view.
     */
    ArrayList<SaleAnalytics> orderHistoryList;
    private SessionManager sessionManager;
    private SpotsaleOrderAdapter.Update listener;
    private ArrayList<OrderProductList> duplicateList = new ArrayList<>();
    private ArrayList<OrderProductList> filteredList = new ArrayList<>();



    public SpotsaleAnalyticsAdapter(ArrayList<SaleAnalytics> list, Context context) {
        this.orderHistoryList = list;
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getGroupCount() {
        return orderHistoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its analytics entry's data list, so an empty list
        // shows the header alone.
        return orderHistoryList.get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderHistoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the Spotsaleorder that getChildView binds at the same positions.
        return orderHistoryList.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Besides binding the header, this method expands the group each time it is drawn, which
        // keeps every group open; the cast assumes the parent is an ExpandableListView.
        HeaderHolder headerHolder;

        // Inflates and tags a new HeaderHolder only when there is no recycled view; otherwise it
        // reuses the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.analyticsheaders, parent, false);
            headerHolder = new HeaderHolder(convertView);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);

        SaleAnalytics analytics = orderHistoryList.get(groupPosition);

        // The header text goes into the product_count view; the other views found by HeaderHolder
        // keep their layout content.
        headerHolder.productCount.setText(analytics.getHeader());


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.analyticschild, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Reads the child straight from the group's data list, matching getChild.
        final Spotsaleorder spotsaleorder = orderHistoryList.get(groupPosition).getData().get(childPosition);

        Utils.setImageBySize(spotsaleorder.getProductImage(), 72, 72, context, childHolder.productImage);

        childHolder.productName.setText(spotsaleorder.getProductName());
        childHolder.quantity.setText("Qty : " + spotsaleorder.getQuantity());

        childHolder. selling_price.setText("Total selling price\u20b9" + spotsaleorder.getTotalSalePrice());
        childHolder.collected_amnt.setText("Collection  \u20b9" + spotsaleorder.getCollected());
        return convertView;
    }







    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are treated as not selectable, so they do not take selection.
        return false;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold looked-up views; it lives in the convertView
     * tag, not in a RecyclerView. It also makes order_margin visible on every header.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView orderId, soldPrice, beneficiaryName, orderDate, deliveredDate, productCount, orderMargin, paymentText;
        private LinearLayout ledgerLayout, paymentLayout;
        View line;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.view_line);
            orderId = itemView.findViewById(R.id.order_id);
            soldPrice = itemView.findViewById(R.id.sold_price);
            beneficiaryName = itemView.findViewById(R.id.beneficiary_name);
            orderDate = itemView.findViewById(R.id.order_date);
            deliveredDate = itemView.findViewById(R.id.delivered_date);
            productCount = itemView.findViewById(R.id.product_count);

            orderMargin = itemView.findViewById(R.id.order_margin);

            orderMargin.setVisibility(View.VISIBLE);

            ledgerLayout = itemView.findViewById(R.id.ledger_layout);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            paymentText = itemView.findViewById(R.id.payment_text);
        }
    }

    /**
     * Child rows use the same tag-held holder pattern; quantity is made visible when the holder is
     * created because every child shows it.
     */
    class ChildHolder extends RecyclerView.ViewHolder {
        private TextView quantity, productName, price;
        private TextView selling_price, collected_amnt, policyType;
        private ImageView productImage, policyInfo;
        private View line;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.view_line);

            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.price);
            quantity = itemView.findViewById(R.id.quantity);

            quantity.setVisibility(View.VISIBLE);

            policyType = itemView.findViewById(R.id.policy_type);
            policyInfo = itemView.findViewById(R.id.policy_info);

            collected_amnt = itemView.findViewById(R.id.collected_amnt);
            selling_price=itemView.findViewById(R.id.selling_price);
        }
    }
    /**
     * Builds the same dialog as ProductAdapter's showDialog but passes true as the last
     * PolicyInfoAdapter argument. It cannot be cancelled, closes only through OK, and is sized to
     * full width after show().
     */
    public void showDialog(Context context, ArrayList<Policy> policyArrayList, Double mrpPrice) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView policyInfoList = dialog.findViewById(R.id.policy_info_list);
        policyInfoList.setLayoutManager(new LinearLayoutManager(context));
        PolicyInfoAdapter adapter = new PolicyInfoAdapter(context, policyArrayList, mrpPrice, true);
        policyInfoList.setAdapter(adapter);

        Button okBtn = dialog.findViewById(R.id.ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }










}
