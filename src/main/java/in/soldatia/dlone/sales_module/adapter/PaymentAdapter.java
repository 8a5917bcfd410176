/*
 * Lists payment collection entries in a RecyclerView, one row per CollectionModel, showing its
 * date, payment date and last collected amount prefixed with the rupee sign.
 */
package in.soldatia.dlone.sales_module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {
    private ArrayList<CollectionModel> collectionList;

    /**
     * The list is kept by reference, so the owner must notify the adapter after changing it.
     */
    public PaymentAdapter(ArrayList<CollectionModel> collectionList){
        this.collectionList = collectionList;
    }

    @NonNull
    @Override
    public PaymentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_payment_collection,parent,false);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHolder holder, int position) {
        CollectionModel collectionModel = collectionList.get(position);
        holder.date.setText(collectionModel.getDate());
        holder.paymentDate.setText(collectionModel.getPaymentDate());
        // The amount is appended as returned by the model, with no number formatting.
        holder.collectedAmount.setText("₹"+collectionModel.getLastCollectAmount());

        // The droplet image is hidden on every bind, so recycled rows never show it.
        holder.imageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size.
        return collectionList.size();
    }

    class PaymentHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView collectedAmount;
        private TextView paymentDate;
        private ImageView imageView;

        PaymentHolder(View view){
            super(view);
            date = view.findViewById(R.id.date);
            collectedAmount = view.findViewById(R.id.collected_amount);
            paymentDate = view.findViewById(R.id.payment_date);
            imageView = view.findViewById(R.id.droplet);
        }

    }
}
