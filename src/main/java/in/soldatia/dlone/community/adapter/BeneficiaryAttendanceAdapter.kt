/*
 * Binds beneficiaries to attendance checkbox rows that can be narrowed by a name search. The
 * adapter keeps the full list and a displayed filterList, and binding reads only filterList. A
 * checkbox click writes attendance to the shown entry and to every full-list entry with the same
 * customerMapId, so marks carry across filter changes.
 */
package `in`.soldatia.dlone.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.databinding.ItemCommunityAttendanceBinding

class BeneficiaryAttendanceAdapter (val list: List<Beneficiary>, val isEdit: Boolean) : RecyclerView.Adapter<BeneficiaryAttendanceAdapter.Holder>(),
	Filterable {
	/**
	 * filterList starts as the same reference as list and is replaced by each published filter
	 * result.
	 */
	var filterList = list
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val binding = DataBindingUtil.inflate<ItemCommunityAttendanceBinding>(
			LayoutInflater.from(parent.context),
			R.layout.item_community_attendance,
			parent,
			false
		)
		return Holder(binding)
	}
	
	override fun getItemCount() = filterList.size
	
	override fun onBindViewHolder(holder: Holder, position: Int) {
		val beneficiary = filterList[position]
		holder.binding.beneficiary = beneficiary
		// When isEdit is false the checkbox is disabled, so attendance is only displayed.
		holder.binding.select.isEnabled = isEdit
		holder.binding.select.isChecked = beneficiary.attendance == 1
		holder.binding.select.setOnClickListener {
			// Attendance is stored as 1 for checked and 0 for unchecked.
			filterList[position].attendance = if (holder.binding.select.isChecked) 1 else 0
			list.forEachIndexed { index, listedBeneficiary ->
				if (filterList[position].customerMapId == listedBeneficiary.customerMapId) {
					list[index].attendance = if (holder.binding.select.isChecked) 1 else 0
				}
			}
		}
	}
	
	inner class Holder(val binding: ItemCommunityAttendanceBinding) : RecyclerView.ViewHolder(binding.root)
	
	override fun getFilter(): Filter {
		return object : Filter() {
			override fun performFiltering(constraint: CharSequence?): FilterResults {
				val charString = constraint.toString()
				// An empty query returns the full list, which restores every row.
				val result = if (charString.isEmpty()) {
					list
				} else {
					val filteredList = ArrayList<Beneficiary>()
					for (row in list) {
						// match on first or last name
						if (row.firstName!!.contains(charString, true) || row.lastName!!.contains(charString, true)) {
							filteredList.add(row)
						}
					}
					filteredList
				}
				return FilterResults().apply { values = result }
			}
			
			override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
				filterList = results?.values as List<Beneficiary>
				notifyDataSetChanged()
			}
		}
	}
}
