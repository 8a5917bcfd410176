/*
 * Lists saved survey responses by name and date, and opens the tapped response in an
 * AnswerFragment. The fragment gets the whole SurveyAnswerModel serialized under the "survey" key.
 * It is added with the tag "loading" and no container through FormResponseActivity's fragment
 * manager, so the context given to this adapter has to be that activity.
 */
package `in`.soldatia.dlone.survey.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemFormResponseBinding
import `in`.soldatia.dlone.survey.activity.FormResponseActivity
import `in`.soldatia.dlone.survey.fragment.AnswerFragment
import `in`.soldatia.dlone.survey.model.SurveyAnswerModel

import java.util.ArrayList

class FormResponseAdapter(val context: Context, private val responseList: ArrayList<SurveyAnswerModel>) : RecyclerView.Adapter<FormResponseAdapter.Holder>()
{
    inner class Holder(val binding : ItemFormResponseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder
    {
        val binding = DataBindingUtil.inflate<ItemFormResponseBinding>(LayoutInflater.from(context), R.layout.item_form_response, parent, false)
        return Holder(binding)
    }

    override fun getItemCount(): Int
    {
        return responseList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = responseList[position]

        holder.binding.response.text = model.responseName
        holder.binding.date.text = model.date

        // The listener captures the model for this position at bind time, and each rebind replaces
        // it with the new row's model.
        holder.binding.root.setOnClickListener {
            val fragment = AnswerFragment()
            val b = Bundle()
            // putSerializable needs SurveyAnswerModel to be Serializable for the fragment to read
            // it back.
            b.putSerializable("survey",model)
            fragment.arguments = b
            // The cast throws ClassCastException on the first tap if the adapter was built with
            // any other Context.
            val transaction = (context as FormResponseActivity).supportFragmentManager.beginTransaction()
            transaction.add(fragment,"loading")
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost of the fragment possibly being dropped when that state is
            // restored.
            transaction.commitAllowingStateLoss()
        }

    }
}
