/*
 * Lists a mix of Country, State, District, Block, Panchayat and Village objects by name, narrows
 * them by a typed query through getFilter, and reports a tapped object to a SearchAdapterListener.
 * Binding, counting and clicks all read searchListFiltered, which starts as the full list and is
 * replaced each time a filter result is published, so positions refer to what is currently shown.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.Panchayat;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements Filterable {
	private Context context;
	private SearchAdapterListener listener;
	private List<Object> searchList;
	private List<Object> searchListFiltered;

	public SearchAdapter(Context context, List<Object> addressList, SearchAdapterListener listener) {
		this.context = context;
		this.listener = listener;
		this.searchList = addressList;
		// Both fields hold the same list at first, so an adapter that was never filtered shows
		// every entry.
		searchListFiltered = addressList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.layout_textview, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// Classes are compared exactly, so an object of any other class, subclasses included,
		// leaves the row's text unchanged.
		Object address = searchListFiltered.get(position);
		if (address.getClass() == Country.class) {
			Country country = (Country) address;
			holder.name.setText(country.getCountryName());
		} else if (address.getClass() == State.class) {
			State state = (State) address;
			holder.name.setText(state.getStateName());
		} else if (address.getClass() == District.class) {
			District district = (District) address;
			holder.name.setText(district.getDistrictName());
		} else if (address.getClass() == Block.class) {
			Block block = (Block) address;
			holder.name.setText(block.getBlockName());
		} else if (address.getClass() == Panchayat.class) {
			Panchayat panchayat = (Panchayat) address;
			holder.name.setText(panchayat.getPanchayatName());
		} else if (address.getClass() == Village.class) {
			Village village = (Village) address;
			holder.name.setText(village.getVillageName());
		}
	}

	@Override
	public int getItemCount() {
		return searchListFiltered.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				String charString = charSequence.toString();
				List<Object> result;
				if (charString.isEmpty()) {
					result = searchList;
				} else {
					List<Object> filteredList = new ArrayList<>();
					// Matches keep their order from searchList, and objects of other classes never
					// reach a non-empty query's result.
					for (Object obj : searchList) {
						if (obj.getClass() == Country.class) {
							Country country = (Country) obj;
							if (country.getCountryName().toLowerCase().contains(charString.toLowerCase()) || country.getCountryName().contains(charSequence)) {
								filteredList.add(country);
							}
						} else if (obj.getClass() == State.class) {
							State state = (State) obj;
							if (state.getStateName().toLowerCase().contains(charString.toLowerCase())) {
								filteredList.add(state);
							}
						} else if (obj.getClass() == District.class) {
							District district = (District) obj;
							if (district.getDistrictName().toLowerCase().contains(charString.toLowerCase())) {
								filteredList.add(district);
							}
						} else if (obj.getClass() == Block.class) {
							Block block = (Block) obj;
							if (block.getBlockName().toLowerCase().contains(charString.toLowerCase())) {
								filteredList.add(block);
							}
						} else if (obj.getClass() == Panchayat.class) {
							Panchayat panchayat = (Panchayat) obj;
							if (panchayat.getPanchayatName().toLowerCase().contains(charString.toLowerCase())) {
								filteredList.add(panchayat);
							}
						} else if (obj.getClass() == Village.class) {
							Village village = (Village) obj;
							if (village.getVillageName().toLowerCase().contains(charString.toLowerCase())) {
								filteredList.add(village);
							}
						}
					}

					// Kept local here; publishResults assigns the list on the UI thread and
					// refreshes the rows.
					result = filteredList;
				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = result;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Replacing the list and calling notifyDataSetChanged together makes rows, counts
				// and click lookups switch to the new result at once.
				searchListFiltered = (ArrayList<Object>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Callback for a tapped row; it receives the object from the filtered list, still typed as
	 * Object.
	 */
	public interface SearchAdapterListener {
		void onContactSelected(Object contact);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView name;

		public MyViewHolder(View view) {
			super(view);
			name = view.findViewById(R.id.text);

			// The listener is set once per holder and looks the item up by getAdapterPosition at
			// click time, so a recycled holder reports the entry it shows now within the current
			// filtered list.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onContactSelected(searchListFiltered.get(getAdapterPosition()));
				}
			});
		}
	}
}
