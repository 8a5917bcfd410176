/*
 * Shows payment collections as one list mixing date headers (type 0) and payee rows (type 1), each
 * item's type given by CollectionModel.getType(). getItemViewType returns that same number,
 * onCreateViewHolder uses it to pick the layout, and onBindViewHolder uses it to cast the holder,
 * so all three must stay in step. Payee rows show name with payee id, phone, pending balance and
 * last collected amount. Taps open the payment or payment history screen only when wfId is -1; any
 * other wfId turns them off.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.sales_module.activities.CollectionPaymentActivity;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {
    private ArrayList<CollectionModel> list;
    private Context context;
    /**
     * -1 means the rows respond to taps. The constructor always replaces this default with the
     * value it is given.
     */
    private Long wfId = -1L;

    public CollectionAdapter(ArrayList<CollectionModel> list, Context context, Long wfId) {
        this.list = list;
        this.context = context;
        this.wfId = wfId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // A view type other than 0 or 1 leaves this null and returns it.
        RecyclerView.ViewHolder holder = null;

        switch (i) {
            case 0:
                View v = LayoutInflater.from(context).inflate(R.layout.signle_row_header, viewGroup, false);
                holder = new HeaderCollectionHolder(v);
                return holder;
            case 1:
                View v1 = LayoutInflater.from(context).inflate(R.layout.single_row_collection_history, viewGroup, false);
                holder = new ChildCollectionHolder(v1);
                return holder;
        }
        return holder;


    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        final CollectionModel collectionModel = list.get(i);
        // The cast in each case depends on getItemViewType having given this position the same
        // number, so the holder class matches.
        switch (collectionModel.getType()) {
            case 0:
                final HeaderCollectionHolder headerHolder = (HeaderCollectionHolder) viewHolder;
                headerHolder.header.setText(collectionModel.getDate());
                break;
            case 1:
                final ChildCollectionHolder holder = (ChildCollectionHolder) viewHolder;
                // Shows the name followed by the payee id in brackets, for example "Name (42)".
                holder.userName.setText(collectionModel.getName()+" ("+collectionModel.getPayeeId()+")");
                holder.userPhone.setText(collectionModel.getPhone());
                holder.balance.setText("Balance: ₹" + collectionModel.getPendingBalance());
                holder.collectAmount.setText("₹" + collectionModel.getLastCollectAmount());
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // equals compares the boxed Long by value, whereas == would compare object
                        // identity.
                        if(wfId.equals(-1L)) {
                            // The payment screen opens only while the balance is above zero. A
                            // balance of 0 or less shows a toast instead.
                            if (collectionModel.getPendingBalance() > 0) {
                                Intent intent = new Intent(context, CollectionPaymentActivity.class);
                                intent.putExtra("collectionModel", collectionModel);
                                context.startActivity(intent);
                            } else
                                Toast.makeText(context, "No pending amount for this payee", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                holder.paymentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Payment history opens whatever the balance is, and it too is gated only
                        // by wfId.
                        if(wfId.equals(-1L)) {
                            Intent intent = new Intent(context, PaymentHistoryActivity.class);
                            intent.putExtra("collectionModel", collectionModel);
                            context.startActivity(intent);
                        }
                    }
                });

                break;

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than 0 and 1 give -1, and onCreateViewHolder has no layout for that value.
        int viewType = -1;

        switch (list.get(position).getType()) {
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
     * Header row: a single text view holding the group's date.
     */
    class HeaderCollectionHolder extends RecyclerView.ViewHolder {
        private TextView header;

        HeaderCollectionHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Payee row: parent takes taps for collecting payment, and paymentLayout takes taps for the
     * history screen.
     */
    class ChildCollectionHolder extends RecyclerView.ViewHolder {
        private TextView userName, userPhone, collectAmount, balance;
        private ImageView userImage;
        private LinearLayout parent, paymentLayout;

        ChildCollectionHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            userImage = itemView.findViewById(R.id.user_image);
            userName = itemView.findViewById(R.id.user_name);
            userPhone = itemView.findViewById(R.id.user_phone);
            collectAmount = itemView.findViewById(R.id.collect_amount);
            balance = itemView.findViewById(R.id.balance_amount);
        }
    }

}
