/*
 * Supplies a mixed list of lookup models to an AdapterView such as a spinner, showing each item as
 * one line of text. getView recycles row views through a holder stored in the view's tag. It picks
 * each label by testing the item's exact runtime class against a fixed set of model types, so one
 * adapter can serve countries, states, banks, contact types and the other listed models.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.AddressType;
import in.soldatia.dlone.models.AreaType;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.ContactType;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.models.EducationName;
import in.soldatia.dlone.models.EducationType;
import in.soldatia.dlone.models.EmailType;
import in.soldatia.dlone.models.Occupation;
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;
import in.soldatia.dlone.models.WorkForceBank;

import java.util.ArrayList;

public class DropDownAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds items of any type, but only the classes tested in getView get a label.
     */
    private ArrayList<Object> objectList;

    public DropDownAdapter(ArrayList<Object> objectList, Context context) {
        this.objectList = objectList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int i) {
        return objectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated only when the widget has no view to recycle; storing the holder as
        // the tag lets later calls skip findViewById.
        if (view == null) {
            // With a null parent, the layout_ attributes on the XML root are not applied, because
            // there is no container to resolve them against.
            view = LayoutInflater.from(context).inflate(R.layout.layout_textview, null);
            holder = new Holder(view);
            view.setTag(holder);
        }
        else {
            holder = (Holder) view.getTag();
        }
        Object object = objectList.get(i);
        // getClass() == compares exact classes, so an instance of a subclass of State, for
        // example, matches none of these branches and gets no text from this method.
        if (object.getClass()== Country.class){
            Country country = (Country)object;
            holder.textView.setText(country.getCountryName());
        }
        else if (object.getClass()== State.class){
            State state = (State) object;
            holder.textView.setText(state.getStateName());
        }
        else if (object.getClass()== District.class){
            District district = (District) object;
            holder.textView.setText(district.getDistrictName());
        }
        else if (object.getClass()== Block.class){
            Block block = (Block) object;
            holder.textView.setText(block.getBlockName());
        }
        else if (object.getClass() == Village.class){
            Village village = (Village) object;
            holder.textView.setText(village.getVillageName());
        }
        else if (object.getClass() == AddressType.class){
            AddressType addressType = (AddressType) object;
            holder.textView.setText(addressType.getAddressName());
        }
        else if (object.getClass() == EducationType.class){
            EducationType educationType = (EducationType) object;
            holder.textView.setText(educationType.getEducationType());
        }
        else if (object.getClass() == EducationName.class){
            EducationName educationName = (EducationName) object;
            holder.textView.setText(educationName.getName());
        }
        else if (object.getClass() == Relation.class){
            Relation relation = (Relation) object;
            holder.textView.setText(relation.getRelationType());
        }
        else if (object.getClass() == Occupation.class){
            Occupation occupation = (Occupation) object;
            holder.textView.setText(occupation.getOccupationFunction());
        }
        else if(object.getClass()==WorkForceBank.class){
            WorkForceBank bank = (WorkForceBank) object;
            holder.textView.setText(bank.getBankName());
        }
        else if (object.getClass()==DocumentType.class){
            DocumentType documentType = (DocumentType) object;
            holder.textView.setText(documentType.getDocName());
        }
        else if (object.getClass() == ContactType.class){
            ContactType contactType = (ContactType) object;
            // Contact and email types join both fields with a spaced hyphen, so type "Home" and
            // name "Landline" display as "Home - Landline".
            holder.textView.setText(contactType.getType()+" - "+contactType.getName());
        }
        else if (object.getClass() == EmailType.class){
            EmailType emailType = (EmailType) object;
            holder.textView.setText(emailType.getType()+" - "+emailType.getName());
        }
        else if (object.getClass() == AreaType.class){
            AreaType areaType = (AreaType) object;
            holder.textView.setText(areaType.getVillageName());
        }
        return view;
    }

    /**
     * Caches the row's single TextView so that a recycled view can be rebound without a lookup.
     */
    public class Holder{
        private TextView textView;
        public Holder(View view){
            textView = view.findViewById(R.id.text);
        }
    }
}
