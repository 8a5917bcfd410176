/*
 * Lists success stories as rows of the item_success_story layout and plays the tapped one in
 * VideoPlayerActivity. The stories are held as Policy objects. The RecyclerView drives the usual
 * inflate, bind-by-position and count calls. Binding also installs the tap listener that carries
 * the story's URL to the player.
 */
package `in`.soldatia.dlone.hr_policies.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.hr_policies.models.Policy
import `in`.soldatia.dlone.multimedia.activity.VideoPlayerActivity

class SuccessStoryAdapter(
    val context: Context,
    private val listOfSuccessStories: ArrayList<Policy>
): RecyclerView.Adapter<SuccessStoryAdapter.Holder>() {

    class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.root)
        val fileName: TextView= itemView.findViewById(R.id.holding_document_file_name)
        val fileSize: TextView =itemView.findViewById(R.id.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_success_story,parent,false))

    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val story = listOfSuccessStories[position]
        holder.fileName.text = story.name
        // The same fixed format label fills the size view for every row.
        holder.fileSize.text = "MP4"


        holder.root.setOnClickListener {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            // Extras for VideoPlayerActivity: an online flag set to true, and the story URL under
            // the audioUrl key.
            intent.putExtra("online", true)
            intent.putExtra("audioUrl", story.url)
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
       return listOfSuccessStories.size
    }
}
