/*
 * Lists a fixed set of trainers as data-bound rows whose checkboxes both show and record
 * attendance. Changes are written straight into the Trainer objects the adapter was given, so the
 * caller can read them back from its own list afterwards.
 */
package `in`.soldatia.dlone.training_attendance.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemTrainerAttendanceBinding
import `in`.soldatia.dlone.training_attendance.models.Trainer

class TrainerListAdapter(val trainerList:List<Trainer>,val context: Context):RecyclerView.Adapter<TrainerListAdapter.Holder>(){

    inner class Holder(val bindind : ItemTrainerAttendanceBinding) : RecyclerView.ViewHolder(bindind.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ItemTrainerAttendanceBinding>(LayoutInflater.from(parent.context),R.layout.item_trainer_attendance,parent,false)
        return Holder(binding)

    }

    override fun getItemCount(): Int {
        return trainerList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindind.trainer = trainerList[position]
        // A stored value of 1 means present; any other value shows unchecked.
        holder.bindind.select.isChecked = trainerList[position].isAttendance == 1
        holder.bindind.select.setOnClickListener {
                // The click fires after the box has toggled, so isChecked already holds the new
                // state: ticked gives 1, cleared gives 0.
                trainerList[position].isAttendance = if(holder.bindind.select.isChecked) 1 else 0
        }
    }

}
