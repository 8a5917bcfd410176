/*
 * Lists trainings as data-bound rows, ticking the box of any training whose isCompleted is
 * nonzero. Tapping a row opens the course list screen and passes the training id along.
 */
package `in`.soldatia.dlone.training_attendance.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemTrainingListBinding
import `in`.soldatia.dlone.training_attendance.activity.CourseListActivity
import `in`.soldatia.dlone.training_attendance.models.Training

class TrainingListAdapter(val trainingList:List<Training>, val context: Context):RecyclerView.Adapter<TrainingListAdapter.Holder>(){

    inner class Holder(val binding :ItemTrainingListBinding) :RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingListAdapter.Holder {
        val binding = DataBindingUtil.inflate<ItemTrainingListBinding>(LayoutInflater.from(context),R.layout.item_training_list,parent,false)
        return Holder(binding)
    }

    override fun getItemCount(): Int {
        return trainingList.size
    }

    override fun onBindViewHolder(holder: TrainingListAdapter.Holder, position: Int) {
        holder.binding.training = trainingList[position]
        // Here any nonzero value counts as completed, so 1 and 2 both show checked, whereas the
        // course rows tick only on exactly 1.
        holder.binding.select.isChecked = trainingList[position].isCompleted != 0
        holder.binding.parent.setOnClickListener {
            var i = Intent(context,CourseListActivity::class.java)
            // The course list screen must read this "trainingId" key, and the course adapter later
            // forwards the same key to the attendance screen.
            i.putExtra("trainingId", trainingList[position].trainingId)
            context.startActivity(i)
        }
    }

}
