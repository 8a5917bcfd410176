/*
 * Shows courses as data-bound rows with a completion checkbox, and opens the attendance screen for
 * a tapped course. The list starts empty and setCourses swaps it wholesale and redraws, and each
 * row reads its course by position.
 */
package `in`.soldatia.dlone.training_attendance.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemCourseListBinding
import `in`.soldatia.dlone.training_attendance.activity.TrainingAttendanceActiivty
import `in`.soldatia.dlone.training_attendance.models.Course

class CourseAdapter(val context: Context):RecyclerView.Adapter<CourseAdapter.Holder>(){

    var courseList : List<Course> = ArrayList()

    /**
     * Replaces the list by reference and redraws every row; a null argument throws
     * NullPointerException from the non-null assertion.
     */
    fun setCourses(courses:List<Course>?){
        courseList = courses!!
        notifyDataSetChanged()
    }

    inner class Holder(val binding : ItemCourseListBinding) :RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseAdapter.Holder {
        val binding = DataBindingUtil.inflate<ItemCourseListBinding>(LayoutInflater.from(context),R.layout.item_course_list,parent,false)
        return Holder(binding)
    }

    override fun getItemCount(): Int {
        return courseList.size
    }

    override fun onBindViewHolder(holder: CourseAdapter.Holder, position: Int) {
        holder.binding.course = courseList[position]
        // Only an isCompleted of exactly 1 shows as checked; 0, 2 or any other value leaves the
        // box clear.
        holder.binding.select.isChecked = courseList[position].isCompleted == 1
        holder.binding.parent.setOnClickListener {
            val i = Intent(context,TrainingAttendanceActiivty::class.java)
            // The opened screen has to read these ids under the same "trainingId" and "courseId"
            // extra keys.
            i.putExtra("trainingId", courseList[position].trainingId)
            i.putExtra("courseId", courseList[position].courseHdrId)
            context.startActivity(i)

        }
    }

}
