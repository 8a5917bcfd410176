/*
 * Backs a spinner of beneficiaries whose first entry is a "Select Beneficiary" prompt, so index 0
 * is the prompt and input element i appears at index i+1. Each row is inflated from
 * layout_textview and shows first and last name.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.models.BeneficiaryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeneficiarySpinnerAdapter extends BaseAdapter {

    private BeneficiaryModel[] beneficiaryList;
    private Context context;

    public BeneficiarySpinnerAdapter(BeneficiaryModel[] beneficiaryList, Context context) {
        List<BeneficiaryModel> tempList = new ArrayList<>(Arrays.asList(beneficiaryList));
        BeneficiaryModel beneficiaryModel = new BeneficiaryModel();
        beneficiaryModel.setFirstName("Select");
        beneficiaryModel.setLastName("Beneficiary");
        tempList.add(0,beneficiaryModel);
        this.beneficiaryList = new BeneficiaryModel[tempList.size()];
        // The input array is one element shorter than tempList, so toArray allocates a new array
        // of the right size and leaves the caller's array unchanged; an empty input yields just
        // the prompt.
        this.beneficiaryList = tempList.toArray(beneficiaryList);
        this.context = context;
    }

    @Override
    public int getCount() {
        return beneficiaryList.length;
    }

    @Override
    public Object getItem(int position) {
        return beneficiaryList[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the prompt has id 0.
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Each new row stores its Holder as the view tag, so a recycled view reuses it without
        // another lookup.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_textview,null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        BeneficiaryModel beneficiaryModel = beneficiaryList[position];
        holder.textView.setText(beneficiaryModel.getFirstName()+" "+beneficiaryModel.getLastName());
        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
