/*
 * Lists beneficiaries in a RecyclerView with a checkbox per row and lets the user pick members for
 * a community, with rules that depend on the community type. The constructor loads the community's
 * stored members from the local database. onBindViewHolder fills each row and attaches a click
 * handler that checks a candidate against those members, the current picks and database counts
 * before accepting it. Accepted picks are kept in one list, which is handed in full to the
 * registered OnBeneficiarySelect listener after every click. getFilter narrows the displayed array
 * by a search term while the full array stays in beneficiariesList.
 */
package in.soldatia.dlone.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Beneficiary;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.storage.CommunityDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NewInternalBeneficiaryAdapter extends RecyclerView.Adapter<NewInternalBeneficiaryAdapter.BeneficiaryListHolder> implements Filterable {

    private Context context;
    /**
     * beneficiariesList holds every row and filteredList is what is displayed and bound. Both
     * start as the same array until a filter publishes a narrower one, and row positions in
     * onBindViewHolder index filteredList.
     */
    private BeneficiaryModel[] beneficiariesList, filteredList;
    private SessionManager sessionManager;
    private OnBeneficiarySelect listener;
    /**
     * Picks made in this adapter, kept across filtering and rebinding; the same list object is
     * passed to the listener each time.
     */
    private ArrayList<BeneficiaryModel> selectedBeneficiaryList = new ArrayList<>();
    private OfflineDataDao offlineDataDao;
    private CommunityDao communityDao;

    /**
     * Members already stored for this community, loaded once in the constructor and not reloaded
     * after later picks.
     */
    private List<Beneficiary> checkList=new ArrayList<>();
    private String communityTye;
    private String communityUniqueId;
    /**
     * Running count used for the Couple and Village caps. It starts at the number of stored
     * members, rises on some accepted picks and falls on unchecks.
     */
    private int size=0;
    public NewInternalBeneficiaryAdapter(BeneficiaryModel[] beneficiaryModels, Context context, String communityTye, String communityUniqueId) {
        this.beneficiariesList = beneficiaryModels;
        this.filteredList = beneficiaryModels;
        this.context = context;
        sessionManager = new SessionManager(context);
        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();
        this.communityTye=communityTye;
        this.communityUniqueId=communityUniqueId;
        communityDao = AppDatabase.getDatabase(context).communityDao();
        // The query runs on the calling thread while the adapter is being built.
        checkList=communityDao.getBeneficiaryByCommunityId(communityUniqueId);

        size=checkList.size();

    }

    public void setBeneficiarySelectListener(OnBeneficiarySelect listener) {
        this.listener = listener;
    }


    /**
     * Arrays.asList is backed by the given array, so the reverse changes the caller's array in
     * place. Both fields then point to that same reversed array, which drops any earlier filter.
     */
    public void updateList(BeneficiaryModel[] filteredlist) {

        Collections.reverse(Arrays.asList(filteredlist));
        beneficiariesList = filteredlist;
        this.filteredList = filteredlist;


    }


    @NonNull
    @Override
    public BeneficiaryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_row_beneficiary, parent, false);
        return new BeneficiaryListHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final BeneficiaryListHolder beneficiaryListHolder, final int position) {
        final BeneficiaryModel beneficiaryModel = filteredList[position];
        // A URL of ten characters or fewer is treated as absent and shows the placeholder.
        // Otherwise Picasso resizes the image to a 40dp square, converted to pixels for this
        // screen.
        if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 10) {
            Picasso.get()
                    .load(beneficiaryModel.getProfileImageUrl())
                    .placeholder(R.drawable.download)
                    .resize(Utils.convertDpToPixel(40, context), Utils.convertDpToPixel(40, context))
                    .into(beneficiaryListHolder.imageView);
        } else {
            beneficiaryListHolder.imageView.setImageResource(R.drawable.download);
        }
        // Gender is appended after a separator only when present, so rows without it show just the
        // name.
        if (beneficiaryModel.getGender() != null && !beneficiaryModel.getGender().isEmpty()) {
            beneficiaryListHolder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getLastName() + "  |  " + beneficiaryModel.getGender());
        } else
            beneficiaryListHolder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getLastName());

           beneficiaryListHolder.mobile.setText(beneficiaryModel.getMobile());

           beneficiaryListHolder.household_id.setText("HH No- "+beneficiaryModel.getHouseHoldMobile()+"|"+"HH ID  -"+beneficiaryModel.getHouseHoldId());


        // Rows are recycled, so the checkbox is reset from the model's stored flag on every bind;
        // without this a reused row would show another beneficiary's state.
        beneficiaryListHolder.select_beneficiary.setChecked(filteredList[position].isChecked());




        // A new listener replaces the previous one on each bind, and it uses the position captured
        // here.
        beneficiaryListHolder.select_beneficiary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when onClick runs, so checked here means the
                // user is trying to add this beneficiary. Each rejection clears both the model
                // flag and the checkbox so the two stay in step.
                if (beneficiaryListHolder.select_beneficiary.isChecked()) {

                    if(communityTye.equalsIgnoreCase("Couple")) {

                        Long customerId = filteredList[position].getCustomerId();
                        // Number of Couple communities that already hold this customer. The checks
                        // below run only when it is at most one; otherwise the final else rejects
                        // the pick.
                        int coupleCount = communityDao.getCoupleCountByCustomerId(customerId);

                        if (coupleCount <= 1 && coupleCount!=2) {
                            // With stored members, a couple is complete at two. With one stored
                            // member, the candidate is compared with that member.
                            if (checkList.size() > 0 ) {
                                if(checkList.size()==2){
                                    Toast.makeText(context,"Couple already added",Toast.LENGTH_SHORT).show();
                                    filteredList[position].setChecked(false);
                                    beneficiaryListHolder.select_beneficiary.setChecked(false);
                                }
                                else {

                                    // Both lookups compare the candidate with the stored members
                                    // through Utils, and the household id result decides which set
                                    // of checks applies.
                                    Long checkhhId = Utils.getcustomerId(checkList, filteredList[position]);

                                    String gencheck = Utils.getgendername(checkList, filteredList[position]);

                                    if (checkhhId.equals(beneficiaryModel.getHouseHoldId())) {

                                        if (gencheck.equalsIgnoreCase(filteredList[position].getGender())) {
                                            Toast.makeText(context, "please add different gender", Toast.LENGTH_SHORT).show();
                                            filteredList[position].setChecked(false);
                                            beneficiaryListHolder.select_beneficiary.setChecked(false);
                                        } else if (size == 2) {
                                            Toast.makeText(context, "Couple already added", Toast.LENGTH_SHORT).show();
                                            filteredList[position].setChecked(false);
                                            beneficiaryListHolder.select_beneficiary.setChecked(false);
                                        } else {
                                            selectedBeneficiaryList.add(filteredList[position]);
                                            filteredList[position].setChecked(true);
                                            // With one stored member, size starts at 1. After the
                                            // first accepted pick the list holds one entry, so
                                            // size becomes 2 and the next pick is refused by the
                                            // size == 2 check.
                                            size=size+selectedBeneficiaryList.size();
                                        }
                                    } else if (selectedBeneficiaryList.size() == 2) {
                                        Toast.makeText(context, "You can add only two beneficiary", Toast.LENGTH_SHORT).show();
                                        filteredList[position].setChecked(false);
                                        beneficiaryListHolder.select_beneficiary.setChecked(false);
                                    } else if (gencheck.equalsIgnoreCase(filteredList[position].getGender())) {
                                        Toast.makeText(context, "please add different gender", Toast.LENGTH_SHORT).show();
                                        filteredList[position].setChecked(false);
                                        beneficiaryListHolder.select_beneficiary.setChecked(false);
                                    } else if (size == 2 || size > 2) {
                                        Toast.makeText(context, "Couple already added", Toast.LENGTH_SHORT).show();
                                        filteredList[position].setChecked(false);
                                        beneficiaryListHolder.select_beneficiary.setChecked(false);
                                    } else {
                                        selectedBeneficiaryList.add(filteredList[position]);
                                        filteredList[position].setChecked(true);
                                        size = size + selectedBeneficiaryList.size();
                                        Toast.makeText(context, communityTye, Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                            else {
                                // No stored members, so the pair is formed from the current picks
                                // alone. The household id result is not used; only the candidate's
                                // gender is compared with the existing pick.
                                Utils.getHouseholdId(selectedBeneficiaryList, filteredList[position]);

                                String bengender = Utils.getgender(selectedBeneficiaryList, filteredList[position]);
                                // With exactly one existing pick, only a different gender is
                                // accepted. At two picks the couple is full, and with none the
                                // candidate is accepted directly.
                                if (selectedBeneficiaryList.size() > 0 && selectedBeneficiaryList.size() < 2) {

                                   if (bengender.equalsIgnoreCase(filteredList[position].getGender())) {
                                        Toast.makeText(context, "please add different gender", Toast.LENGTH_SHORT).show();
                                        filteredList[position].setChecked(false);
                                        beneficiaryListHolder.select_beneficiary.setChecked(false);
                                } else {
                                    selectedBeneficiaryList.add(filteredList[position]);
                                    filteredList[position].setChecked(true);
                                }

                            } else if (selectedBeneficiaryList.size() == 2) {
                                Toast.makeText(context, "You can add only two beneficiary", Toast.LENGTH_SHORT).show();
                                filteredList[position].setChecked(false);
                                beneficiaryListHolder.select_beneficiary.setChecked(false);
                            } else {
                                selectedBeneficiaryList.add(filteredList[position]);
                                filteredList[position].setChecked(true);
                            }
                        }
                    }

                        else {
                            Toast.makeText(context, "This beneficiary is already added in Couple community.", Toast.LENGTH_SHORT).show();
                            filteredList[position].setChecked(false);
                            beneficiaryListHolder.select_beneficiary.setChecked(false);
                        }
                    }

                    else if(communityTye.equalsIgnoreCase("Village")){

                        Long customerId=filteredList[position].getCustomerId();
                        // Number of Village communities that hold this customer. At most one lets
                        // the checks run; more gives the two-village message.
                        int villageCount=communityDao.getVillageCountByCustomerId(customerId);
                        if(villageCount<=1&&villageCount!=2){

                            // With stored members the caps are checked in order: stored members at
                            // 16, picks at 16, then the running size at 16 or above. Only after
                            // these is a duplicate of a stored member refused.
                            if (checkList.size() > 0) {
                                if (checkList.size() == 16) {
                                    Toast.makeText(context, "Village Community already created..", Toast.LENGTH_SHORT).show();
                                    filteredList[position].setChecked(false);
                                    beneficiaryListHolder.select_beneficiary.setChecked(false);
                                } else if (selectedBeneficiaryList.size() == 16) {
                                    Toast.makeText(context, "You can add maximum 16 beneficiary only", Toast.LENGTH_SHORT).show();
                                    filteredList[position].setChecked(false);
                                    beneficiaryListHolder.select_beneficiary.setChecked(false);
                                } else if (size > 16 || size == 16) {
                                    Toast.makeText(context, "You can add maximum 16 beneficiary only", Toast.LENGTH_SHORT).show();
                                    filteredList[position].setChecked(false);
                                    beneficiaryListHolder.select_beneficiary.setChecked(false);
                                } else {
                                    // The id returned by Utils is compared with the candidate's
                                    // customer id, and a match means the person is already a
                                    // stored member.
                                    Long checkId = Utils.beneficiaryId(checkList, filteredList[position]);
                                    if (checkId.equals(filteredList[position].getCustomerId())) {
                                        Toast.makeText(context, "This beneficiaty is already added..", Toast.LENGTH_SHORT).show();
                                        filteredList[position].setChecked(false);
                                        beneficiaryListHolder.select_beneficiary.setChecked(false);

                                    } else {
                                        selectedBeneficiaryList.add(filteredList[position]);
                                        filteredList[position].setChecked(true);
                                        // Each accepted pick raises size by one, so stored members
                                        // plus picks stop at 16. For example, 14 stored members
                                        // allow two picks, after which size is 16.
                                        size = size + 1;

                                    }

                                }

                            }

                            else {

                                 // Without stored members the cap falls on the pick list, which
                                 // allows up to 16 picks.
                                 if (selectedBeneficiaryList.size() >= 16 || size==16) {
                                    Toast.makeText(context, "You can add maximum 16 beneficiary only", Toast.LENGTH_SHORT).show();
                                    filteredList[position].setChecked(false);
                                    beneficiaryListHolder.select_beneficiary.setChecked(false);

                                } else {
                                     selectedBeneficiaryList.add(filteredList[position]);
                                     filteredList[position].setChecked(true);
                                }
                            }

                            
                        }
                        else {
                            Toast.makeText(context, "This beneficiary already added in two village community", Toast.LENGTH_SHORT).show();
                             filteredList[position].setChecked(false);
                            beneficiaryListHolder.select_beneficiary.setChecked(false);

                        }

                    }
                    else {
                        // Community types other than Couple and Village have no limits, so every
                        // checked row is added.
                        selectedBeneficiaryList.add(filteredList[position]);
                        filteredList[position].setChecked(true);
                    }

                }else {


                    // Unchecking removes the model from the picks by equality and clears its flag.
                    selectedBeneficiaryList.remove(filteredList[position]);
                    filteredList[position].setChecked(false);

                    // size is lowered only for the capped types and never below zero, which
                    // reopens one slot for another pick.
                    if((communityTye.equalsIgnoreCase("Couple")||communityTye.equalsIgnoreCase("Village"))&&size!=0){
                        size=size-1;
                    }

                }

                // Runs after every click, whether the pick was accepted or not, so a listener must
                // be set before rows can be tapped. It receives the adapter's own list rather than
                // a copy.
                listener.onBeneficiarySelect(selectedBeneficiaryList);
            }
        });





    }



    @Override
    public int getItemCount() {
        // Counts the displayed rows, so the count follows the active filter.
        return filteredList.length;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on the Filter's worker thread. An empty term restores the full array.
                String searchTerm = charSequence.toString();
                BeneficiaryModel[] result = filteredList;

                if (searchTerm.isEmpty())
                    result = beneficiariesList;
                else {

                    List<BeneficiaryModel> tempList = new ArrayList<>();

                    for (BeneficiaryModel beneficiary : beneficiariesList) {
                        // Mobile numbers match by substring. Names match either as written or
                        // lowercased against the raw term, so a lowercase term matches a name
                        // regardless of its case, while a term with capitals only matches names
                        // that contain it exactly.
                        if ((beneficiary.getMobile() != null && beneficiary.getMobile().contains(searchTerm)) ||
                                (beneficiary.getFirstName() != null && beneficiary.getFirstName().contains(searchTerm)) ||
                                (beneficiary.getFirstName() != null && beneficiary.getFirstName().toLowerCase().contains(searchTerm)) ||
                                (beneficiary.getLastName() != null && beneficiary.getLastName().toLowerCase().contains(searchTerm)) ||
                                (beneficiary.getLastName() != null && beneficiary.getLastName().contains(searchTerm))) {
                            tempList.add(beneficiary);
                        }
                    }

                    // When nothing matches, result keeps the currently displayed array, so the
                    // list does not go empty.
                    if (tempList.size() > 0)
                        result = tempList.toArray(new BeneficiaryModel[tempList.size()]);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Publishing runs on the main thread and replaces the displayed array;
                // beneficiariesList is left intact for the next search.
                filteredList = (BeneficiaryModel[]) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the full current pick list after each checkbox click.
     */
    public interface OnBeneficiarySelect {
        void onBeneficiarySelect(ArrayList<BeneficiaryModel> selectedBeneficiaryList);
    }

    /**
     * Looks up only the views that onBindViewHolder fills.
     */
    class BeneficiaryListHolder extends RecyclerView.ViewHolder {
        private CircularImageView imageView;
        private TextView name, uniqueNumber,mobile, gender, dob, createdBy, household_id;
        private ImageView copyNumber, copyId, menu;
        private CheckBox select_beneficiary;




        BeneficiaryListHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            household_id = itemView.findViewById(R.id.household_id);
            select_beneficiary=itemView.findViewById(R.id.select_beneficiary);

        }
    }



}
