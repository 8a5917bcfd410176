/*
 * Shows beneficiaries in a RecyclerView list with a search filter, copy-to-clipboard buttons and a
 * per-row popup menu to edit or delete. Rows are bound from filteredList, which starts as the full
 * beneficiariesList and is replaced by the Filter's results, while updateList resets both to a new
 * array. Edit opens AddBeneficiaryActivity with the row's model. Delete asks for confirmation,
 * sends an HTTP DELETE through the app's Volley queue, calls the Remove listener on success so the
 * owning screen can drop the row, and then shows a result dialog.
 */
package in.soldatia.dlone.household.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.activity.AddBeneficiaryActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryListAdapter extends RecyclerView.Adapter<BeneficiaryListAdapter.BeneficiaryListHolder> implements Filterable {

    /**
     * Unfiltered source that every search runs against; filtering never changes it, so clearing
     * the query can always restore the full list.
     */
    private BeneficiaryModel[] beneficiariesList;
    private Context context;
    /**
     * The array the RecyclerView actually shows: getItemCount and onBindViewHolder both index into
     * it, so adapter positions refer to this array, not to beneficiariesList.
     */
    private BeneficiaryModel[] filteredList;
    private SessionManager sessionManager;
    /**
     * Must be set through setRemoveListener before a delete response arrives, because the success
     * path calls it directly.
     */
    private Remove removeListener;
    private OfflineDataDao offlineDataDao;

    public void setRemoveListener(Remove removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Arrays.asList is backed by the given array, so the reverse reorders the caller's array in
     * place and both fields then point at that reversed array, which also drops any active search;
     * input [A, B, C] is shown as C, B, A.
     */
    public void updateList(BeneficiaryModel[] list) {
        List<BeneficiaryModel> modelList = Arrays.asList(list);
        Collections.reverse(modelList);
        this.beneficiariesList = list;
        this.filteredList = list;
    }

    public BeneficiaryListAdapter(BeneficiaryModel[] beneficiaryList, Context context) {
        this.beneficiariesList = beneficiaryList;
        this.filteredList = beneficiaryList;
        this.context = context;
        sessionManager = new SessionManager(context);
        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();
    }

    @NonNull
    @Override
    public BeneficiaryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_list, parent, false);
        return new BeneficiaryListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeneficiaryListHolder holder, int position) {
        BeneficiaryModel beneficiaryModel = filteredList[position];
        // Only URLs longer than 10 characters are loaded; a null or shorter value falls to the
        // placeholder branch.
        if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 10) {
            Picasso.get()
                    .load(beneficiaryModel.getProfileImageUrl())
                    .placeholder(R.drawable.download)
                    .resize(Utils.convertDpToPixel(40, context), Utils.convertDpToPixel(40, context))
                    .into(holder.imageView);
        } else {
            // Holders are recycled, so a load still pending from an earlier row must be cancelled
            // or it could later land on this row's image.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.download);
        }
        holder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getLastName());
        holder.mobile.setText(beneficiaryModel.getMobile());
        holder.gender.setText(beneficiaryModel.getGender());
        // The timestamp is converted to a display date; a null or empty value clears the text so a
        // recycled row does not keep the previous row's date.
        if (beneficiaryModel.getDateOfBirth() != null && !TextUtils.isEmpty(beneficiaryModel.getDateOfBirth()))
            holder.dob.setText(in.soldatia.dlone.dl_follow.controller.Utils.getDateInDisplayFormatFromTimeStamp(beneficiaryModel.getDateOfBirth()));
        else
            holder.dob.setText("");
        // Without an auto id the label still ends in a slash, e.g. "42/"; with auto id 7 it reads
        // "42/ 7".
        if (beneficiaryModel.getCustomerAutoId() == null) {
            holder.uniqueNumber.setText(beneficiaryModel.getCustomerId() + "/");
        } else {
            holder.uniqueNumber.setText(beneficiaryModel.getCustomerId() + "/ " + beneficiaryModel.getCustomerAutoId());
        }

        // The menu is rebuilt on each click, so the static edit and delete flags in
        // HouseHoldListActivity are read at click time and decide which entries appear.
        holder.menu.setOnClickListener(view -> {
            PopupMenu menu = new PopupMenu(context, holder.menu);
            menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());
            if (!HouseHoldListActivity.isEdit) {
                menu.getMenu().removeItem(R.id.action_edit);

            }
            if (!HouseHoldListActivity.isDelete) {
                menu.getMenu().removeItem(R.id.action_remove);
            }

            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        Intent intent = new Intent(context, AddBeneficiaryActivity.class);
                        // Passing the whole model as an extra requires BeneficiaryModel to be
                        // Serializable or Parcelable.
                        intent.putExtra("beneficiary", beneficiaryModel);
                        intent.putExtra("isEdit", true);

                        context.startActivity(intent);
                        break;
                    case R.id.action_remove:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure you want to delete");
                        // The button labelled Cancel only dismisses; the one labelled Delete runs
                        // the request and passes its dialog along so the request callbacks can
                        // dismiss it.
                        builder.setPositiveButton("Cancel", (dialog, which) -> dialog.dismiss());
                        builder.setNegativeButton("Delete", (dialog, which) -> {

                            // position is the value captured when this row was bound; the server
                            // call itself identifies the record only by customer id.
                            makeDeleteRequest(dialog, beneficiaryModel, position);
                            Toast.makeText(context, "Delete", Toast.LENGTH_SHORT).show();
                        });
                        builder.create().show();
                        break;
                }
                return true;
            });

            menu.show();
        });
        holder.copyId.setOnClickListener(view -> {
            Toast.makeText(context, "Copied ", Toast.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // String concatenation turns a null customer id into the text "null" rather than
            // throwing.
            ClipData clip = ClipData.newPlainText("Copied Text", beneficiaryModel.getCustomerId() + "");
            clipboard.setPrimaryClip(clip);
        });
        // The copy-number icon is hidden when there is no mobile, so only rows with a number offer
        // it.
        if (beneficiaryModel.getMobile() != null && !beneficiaryModel.getMobile().isEmpty()) {
            holder.copyNumber.setVisibility(View.VISIBLE);
        } else {
            holder.copyNumber.setVisibility(View.GONE);
        }
        holder.copyNumber.setOnClickListener(view -> {
            Toast.makeText(context, "Copied ", Toast.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", beneficiaryModel.getMobile() + "");
            clipboard.setPrimaryClip(clip);
        });
        // Rows created by the logged-in user hide the creator line, others show name and code;
        // getCreatedBy is dereferenced directly, so it must not be null.
        if (beneficiaryModel.getCreatedBy().equalsIgnoreCase(sessionManager.getUserId().toString())) {
            holder.createdBy.setVisibility(View.GONE);
        } else {
            holder.createdBy.setVisibility(View.VISIBLE);
            holder.createdBy.setText("Created By : " + beneficiaryModel.getCreatedByName() + " (" + beneficiaryModel.getCreatedByCode() + ")");
        }
    }

    /**
     * Builds a non-cancellable result dialog from the given layout, which must contain
     * syncing_image, success_message, sync_title and transaction_history; success picks the title
     * and icon, desc becomes the message, and only the Close button dismisses it.
     */
    private void showResponseDialog(int dialogLayoutID, boolean success, String head, String desc, BeneficiaryModel model, int position) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayoutID);
        // A transparent window background lets the layout's own shape show; width fills the screen
        // and height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView imageView = dialog.findViewById(R.id.syncing_image);
        TextView message = dialog.findViewById(R.id.success_message);
        TextView title = dialog.findViewById(R.id.sync_title);
        if (success) {
            title.setText("Deleted Successfully");
            imageView.setImageResource(R.drawable.ic_success_payment);
        } else {
            title.setText("Delete Failed");
            imageView.setImageResource(R.drawable.ic_payment_failed);
        }
        message.setText(desc);
        TextView okBtn = dialog.findViewById(R.id.transaction_history);
        okBtn.setText("Close");
        okBtn.setOnClickListener(view -> {
            if (success) {
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * When the customer id is null no request is sent and no result dialog appears.
     */
    private void makeDeleteRequest(DialogInterface dialogInterface, BeneficiaryModel model, int position) {
        if(model.getCustomerId() != null) {
            String url = "https://api.beneficiary-service.example/mobile/deleteCustomer/v1/" + model.getCustomerId();
            Log.e("Delete Beneficiary", url);
            StringRequest deleteRequest = new StringRequest(Request.Method.DELETE, url, response -> {
                Log.e("delete response", response);
                try {
                    JSONObject json = new JSONObject(response);

                    // A body with isError true is a failure showing its msg; any other parseable
                    // body is treated as success, the listener removes the model and the data
                    // string becomes the message. A missing msg or data key throws JSONException
                    // and goes to the catch branch.
                    if (json.has("isError") && json.getBoolean("isError")) {
                        showResponseDialog(R.layout.dialog_failed_payment, false, "Failed", json.getString("msg"), model, position);
                    } else {
                        removeListener.removeBeneficiary(model);
                        showResponseDialog(R.layout.dialog_success_payment, true, "Success", json.getString("data"), model, position);
                    }
                } catch (JSONException e) {
                    // On an unparsable body a failure dialog is shown and nothing is removed, and
                    // the confirmation is still dismissed below.
                    e.printStackTrace();
                    showResponseDialog(R.layout.dialog_failed_payment, false, "Failed", "Unable to delete. Please try again.", model, position);
                }
                dialogInterface.dismiss();
            }, error -> {
                // On a network or HTTP error the stack trace is printed, a failure dialog is shown
                // and the confirmation is dismissed.
                error.printStackTrace();
                showResponseDialog(R.layout.dialog_failed_payment, false, "Failed", "Unable to delete. Please try again.", model, position);
                dialogInterface.dismiss();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Every delete carries the session's JWT, the selected language, the language
                    // id and the device's local IP address as headers.
                    params.put("Authorization", "JWT " + sessionManager
                            .getSessionToken());
                    params.put("language", sessionManager.getSelectedLanguage());
                    params.put("lang", sessionManager
                            .getLanguageId() + "");
                    params.put("ipAddress", Utils.getLocalIpAddress());
                    return params;
                }
            };

            // 30-second timeout with zero retries, so a slow DELETE is never re-sent; the backoff
            // multiplier has no effect without retries.
            deleteRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
            AppController.getInstance().addToRequestQueue(deleteRequest);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered array, so after a search with no matches the list shows no rows.
        return filteredList.length;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-sensitive substring test on mobile, first name or last name,
                // skipping null fields; query "ar" matches "Sharma" but not "Arun".
                String charString = constraint.toString();
                BeneficiaryModel[] result = new BeneficiaryModel[0];
                // An empty query shows the full list again.
                if (charString.isEmpty()) {
                    result = beneficiariesList;
                } else {
                    List<BeneficiaryModel> filteredList1 = new ArrayList<>();
                    for (BeneficiaryModel row : beneficiariesList) {

                        // here we are looking for name or phone number match
                        if ((row.getMobile() != null && row.getMobile().contains(charString)) || (row.getFirstName() != null && row.getFirstName().contains(charString)) || (row.getLastName() != null && row.getLastName().contains(charString))) {
                            filteredList1.add(row);
                        }
                    }

                    // When nothing matches, result stays the zero-length array created above.
                    if (filteredList1.size() > 0) {
                        result = filteredList1.toArray(new BeneficiaryModel[filteredList1.size()]);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the displayed array and rebinds every row; beneficiariesList is
                // left as it was.
                filteredList = (BeneficiaryModel[]) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once per inflated row so binding avoids repeated findViewById;
     * every id must exist in single_row_beneficiary_list.
     */
    class BeneficiaryListHolder extends RecyclerView.ViewHolder {
        private CircularImageView imageView;
        private TextView name;
        private TextView mobile;
        private TextView gender;
        private TextView dob;
        private TextView uniqueNumber;
        private ImageView menu;
        private ImageView copyId;
        private ImageView copyNumber;
        private TextView createdBy;

        BeneficiaryListHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.profile_image);
            createdBy = view.findViewById(R.id.created_by);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            gender = view.findViewById(R.id.gender);
            dob = view.findViewById(R.id.dob);
            uniqueNumber = view.findViewById(R.id.uniqueId);
            menu = view.findViewById(R.id.menu);
            copyId = view.findViewById(R.id.copy_id);
            copyNumber = view.findViewById(R.id.copy_number);
        }
    }

    /**
     * Implemented by the owner of the data and called with the deleted model only after the server
     * reports success.
     */
    public interface Remove {
        void removeBeneficiary(BeneficiaryModel model);
    }
}
