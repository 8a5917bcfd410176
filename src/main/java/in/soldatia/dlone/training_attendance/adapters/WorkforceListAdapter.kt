/*
 * Lists workforce members with attendance checkboxes and lets them be searched by name. The full
 * list is fixed at construction, while filterList holds the rows on screen. The Filter builds a
 * matching subset and publishResults swaps it in and redraws. A tick writes attendance into the
 * shown entry and into every full-list entry with the same wfId, so marks stay in place when the
 * search text changes.
 */
package `in`.soldatia.dlone.training_attendance.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemWorkforceAttendanceBinding
import `in`.soldatia.dlone.training_attendance.models.TrainingWorkforce
import java.util.Locale

class WorkforceListAdapter(val workforceList:List<TrainingWorkforce>,val context: Context):RecyclerView.Adapter<WorkforceListAdapter.Holder>(),Filterable{

    /**
     * Starts as the very same list object as workforceList, so every entry shows until a search is
     * applied.
     */
    var filterList = workforceList

    inner class Holder(val binding : ItemWorkforceAttendanceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkforceListAdapter.Holder{
        val binding = DataBindingUtil.inflate<ItemWorkforceAttendanceBinding>(LayoutInflater.from(context),R.layout.item_workforce_attendance,parent,false)
        return Holder(binding)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: WorkforceListAdapter.Holder, position: Int) {
        holder.binding.workforce = filterList[position]
        holder.binding.select.isChecked = filterList[position].isAttendance == 1
        holder.binding.select.setOnClickListener {
            filterList[position].isAttendance = if(holder.binding.select.isChecked) 1 else 0
            // keep the matching entry of the full list in sync with the filtered one
            workforceList.forEachIndexed { index, trainingWorkforce ->
                if(filterList[position].wfId == trainingWorkforce.wfId){
                    workforceList[index].isAttendance = if(holder.binding.select.isChecked) 1 else 0
                }

            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter(){
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filter = constraint.toString()
                // An empty query returns the full list itself rather than a copy, which brings
                // every row back.
                val result = if(filter.isEmpty()){
                    workforceList
                } else {
                    val temp:MutableList<TrainingWorkforce> = mutableListOf()
                    for(workforce in workforceList){
                        // This is a case-insensitive substring match, with both sides lowercased
                        // using Locale.ROOT so the result does not depend on the device language;
                        // for example, "oo" matches "MOON".
                        if(workforce.wfName.toString().lowercase(Locale.ROOT).contains(filter.lowercase(Locale.ROOT))){
                            temp.add(workforce)
                        }
                    }
                    temp
                }
                val fr = FilterResults()
                fr.values = result
                return fr
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The result is assigned to filterList before the rows are redrawn.
                filterList = results!!.values as List<TrainingWorkforce>
                notifyDataSetChanged()
            }

        }
    }

}
