/*
 * Lists beneficiaries in a RecyclerView with a checkbox on each row, a text filter and paging.
 * beneficiaryList holds every loaded record and filteredList holds the rows on screen.
 * setBeneficiaries replaces both lists, updateBeneficiariesList appends a page to both, and the
 * Filter rebuilds filteredList from beneficiaryList. Checking a row adds that record to
 * selectedBeneficiaryList, sets its isChecked flag and passes the whole selection to the listener,
 * so setBeneficiarySelectListener must be called before any row is tapped.
 */
package `in`.soldatia.dlone.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemInternalBeneficiaryBinding
import `in`.soldatia.dlone.household.models.BeneficiaryModel

class InternalBeneficiaryAdapter(private var totalBeneficiariesList: ArrayList<BeneficiaryModel>) :
    RecyclerView.Adapter<InternalBeneficiaryAdapter.Holder>(), Filterable {

    /**
     * Both lists start as separate copies of the constructor list, so clearing or appending to one
     * leaves the other and the constructor list unchanged.
     */
    var beneficiaryList: ArrayList<BeneficiaryModel> = ArrayList(totalBeneficiariesList)
    /**
     * Filtering never touches this list, so a selection made under one query is kept after the
     * query changes.
     */
    var selectedBeneficiaryList: ArrayList<BeneficiaryModel> = ArrayList()
    var filteredList: ArrayList<BeneficiaryModel> = ArrayList(totalBeneficiariesList)
    /**
     * As a lateinit property, this throws UninitializedPropertyAccessException if a checkbox is
     * clicked before the listener is set.
     */
    private lateinit var listener: OnBeneficiarySelect

    companion object {
        var totalBeneficiariesListsearch: ArrayList<BeneficiaryModel> = arrayListOf()
    }

    fun setBeneficiarySelectListener(onBeneficiarySelect: OnBeneficiarySelect) {
        this.listener = onBeneficiarySelect
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_internal_beneficiary,
            parent,
            false
        ) as ItemInternalBeneficiaryBinding

        return Holder(binding)
    }

    /**
     * The row count is the size of the filter result, which starts as the constructor list.
     */
    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.beneficiary = filteredList[position]

        // A mobile that is null, empty or the literal text "null" in any case is shown as N/A.
        if (filteredList[position].mobile.isNullOrEmpty() || filteredList[position].mobile.equals(
                "null",
                ignoreCase = true
            )
        ) {
            holder.binding.mobile.text = "N/A"

        } else {
            holder.binding.mobile.text = filteredList[position].mobile


        }


        Utils.setImageInImageViewWithPlaceHolder(
            filteredList[position].profileImageUrl,
            holder.binding.profileImage,
            R.drawable.download
        )

        // Rows are recycled, so the checkbox is reset from the model here; otherwise a reused row
        // would show the previous beneficiary's state.
        holder.binding.selectBeneficiary.isChecked = filteredList[position].isChecked

        holder.binding.selectBeneficiary.setOnClickListener {
            // By the time the click handler runs, the checkbox has already toggled, so isChecked
            // is the new state.
            if (holder.binding.selectBeneficiary.isChecked) {
                selectedBeneficiaryList.add(filteredList[position])
                filteredList[position].isChecked = true

            } else {
                selectedBeneficiaryList.remove(filteredList[position])
                filteredList[position].isChecked = false

            }

            // The listener gets the same list object every time, not a copy, so it sees later
            // changes to the selection.
            listener.onBeneficiarySelect(selectedBeneficiaryList)
        }


    }

    /**
     * Both lists are refilled in place with the new records, and filteredList then shows every
     * record, whatever the last query was.
     */
    fun setBeneficiaries(beneficiaries: List<BeneficiaryModel>) {
        beneficiaryList.clear()
        filteredList.clear()
        beneficiaryList.addAll(beneficiaries);
        filteredList.addAll(beneficiaries);
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                // An empty query returns a copy of beneficiaryList, so a later page is not
                // appended to the same list twice.
                filteredList = if (charString.isEmpty()) {
                    ArrayList(beneficiaryList)

                } else {
                    // Matching is a case-insensitive substring test on first name, last name,
                    // household mobile or mobile; for example, the query "ra" matches both "Ravi"
                    // and "Kiran".
                    val filteredList = ArrayList<BeneficiaryModel>()
                    beneficiaryList.filter {
                        it.firstName.contains(charString, true) ||
                                it.lastName.contains(charString, true) ||
                                it.houseHoldMobile.contains(charString, true) ||
                                it.mobile.contains(charString, true)

                    }.forEach {
                        filteredList.add(it)

                    }
                    filteredList


                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                // The result list replaces filteredList, and every row is redrawn because the
                // positions may all have changed.
                filteredList = filterResults!!.values as ArrayList<BeneficiaryModel>
                notifyDataSetChanged()

            }
        }
    }

    inner class Holder(val binding: ItemInternalBeneficiaryBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun updateBeneficiariesList(subList: List<BeneficiaryModel>) {
        /**
         * Index holds the last current position, so the insert starts right after it; with 10 rows
         * shown and a page of 5, positions 10 to 14 are reported as inserted.
         */
        var index = filteredList.size - 1

        /**
         * The page also goes into beneficiaryList, so a later empty query still shows it.
         */
        beneficiaryList.addAll(subList)
        filteredList.addAll(subList)
        notifyItemRangeInserted(index + 1, subList.size)


    }

    /**
     * Implemented by the screen that needs the current selection after each checkbox click.
     */
    interface OnBeneficiarySelect {
        fun onBeneficiarySelect(selectedBeneficiary: ArrayList<BeneficiaryModel>)
    }


}
