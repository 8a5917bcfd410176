/*
 * Shows each Occupation from a shared list as a checkbox row and writes every tick change straight
 * back into that item's selected flag, so the caller reads the choices from the same list it
 * passed in. Every element must be an Occupation, since binding casts it without a check.
 */
package in.soldatia.dlone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.Occupation;

import java.util.ArrayList;

public class OccupationAdapter extends RecyclerView.Adapter<OccupationAdapter.OccupationHolder> {
	private ArrayList<Object> occupations;

	public OccupationAdapter(ArrayList<Object> occupations) {
		this.occupations = occupations;
	}

	@Override
	public OccupationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_checkbox, null);
		return new OccupationHolder(view);
	}

	@Override
	public void onBindViewHolder(OccupationHolder occupationHolder, final int position) {
		Occupation occupation = (Occupation) occupations.get(position);

		occupationHolder.checkBox.setText(occupation.getOccupationFunction());
		occupationHolder.checkBox.setTypeface(ResourcesCompat.getFont(occupationHolder.checkBox.getContext(), R.font.ubuntu_regular));
		// The listener is replaced before setChecked below runs; in the other order, a recycled
		// checkbox would fire the listener from its previous row and overwrite that row's flag
		// with this row's state.
		occupationHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((Occupation) occupations.get(position)).setSelected(isChecked ? 1 : 0);
			}
		});
		// Only 0 leaves the box clear; any other stored value, not just 1, shows it ticked.
		if (occupation.getSelected() == 0) {
			occupationHolder.checkBox.setChecked(false);
		} else {
			occupationHolder.checkBox.setChecked(true);
		}
	}

	@Override
	public int getItemCount() {
		return occupations.size();
	}

	public class OccupationHolder extends RecyclerView.ViewHolder {
		private CheckBox checkBox;

		public OccupationHolder(View itemView) {
			super(itemView);
			checkBox = itemView.findViewById(R.id.occupation_check_box);
		}
	}
}
