package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.DocumentType;

/**
 * Spinner adapter over a DocumentType array for the beneficiary form's ID document, one
 * layout_textview row per type showing its document name. getItem returns the DocumentType
 * itself; the caller puts its own "Select Type" placeholder at index 0.
 */
public class DocumentAdapter extends BaseAdapter {

    private DocumentType[] documentTypes;
    private Context context;

    public DocumentAdapter(DocumentType[] documentTypes, Context context) {
        this.documentTypes = documentTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return documentTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return documentTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Rows are reused, and their Holder is kept in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_textview, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(documentTypes[position].getDocName());
        return convertView;
    }

    public class Holder {

        private TextView textView;

        public Holder(View view) {
            textView = view.findViewById(R.id.text);
        }
    }
}
