/*
 * Feeds a list of SaasDetail items to a list-style view, one row per item showing its name in the
 * text view of the given layout.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.network.responses.SaasDetail;

import java.util.List;

public class SaasAdapter extends ArrayAdapter {

	private Context context;
	private List<SaasDetail> sasData;
	private int layout;

	/**
	 * The list is kept here rather than handed to ArrayAdapter, which is why getCount and getItem
	 * are overridden to read it.
	 */
	public SaasAdapter(List<SaasDetail> data, Context context, int resource) {
		super(context, resource);
		this.context = context;
		sasData = data;
		layout = resource;
	}

	@Override
	public int getCount() {
		return sasData.size();
	}

	@Override
	public Object getItem(int position) {
		return sasData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A row is inflated and its Holder stored as the view's tag only when no recycled view is
		// given; a recycled row reuses the Holder from its tag and only gets its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SaasDetail detail = sasData.get(position);
		holder.textView.setText(detail.getSaasName());

		return convertView;
	}

	public class Holder {
		private TextView textView;

		public Holder(View itemView) {
			textView = itemView.findViewById(R.id.text);
		}
	}
}
