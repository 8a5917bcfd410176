/*
 * Lists job-aid apps by name, language and package, and on tap either launches the app or offers
 * its download link. startNewActivity asks the package manager for a launch intent. A found intent
 * starts the app in a new task. A missing one brings up a dialog whose positive button opens
 * appLink with an ACTION_VIEW intent, while Cancel only dismisses the dialog.
 */
package `in`.soldatia.dlone.survey.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemJobAidsBinding
import `in`.soldatia.dlone.survey.model.JobAids

import java.util.ArrayList

class JobAidsAdapter(val context : Context,val list : ArrayList<JobAids>) : RecyclerView.Adapter<JobAidsAdapter.Holder>() {

    inner class Holder(val binding : ItemJobAidsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.item_job_aids,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model  = list[position]

        // For example, appName "Maps" with language "Hindi" shows as "Maps (Hindi)".
        holder.binding.appName.text = model.appName+" ("+model.language+")"
        holder.binding.packageName.text = model.packageName.toString()


        holder.binding.root.setOnClickListener {
            // The package name is trimmed so stray spaces do not defeat the lookup; either !!
            // throws NullPointerException on tap when that field is null.
            startNewActivity(context ,model.packageName!!.trim(),model.appLink!!)
        }

    }


    private fun startNewActivity(context: Context, packageName: String,appLink : String) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, and that null is what selects the dialog branch.
        val intent: Intent? = context.getPackageManager().getLaunchIntentForPackage(packageName)
        if (intent == null) {

            var builder = AlertDialog.Builder(context)
            builder.setTitle("App Not Found")
            builder.setMessage("This Application is not installed in your phone. Please use the given link to download and install the application.")
            // The link is parsed as a URI and handed to whichever installed app handles viewing
            // it.
            builder.setPositiveButton("Open Link") { dialog, _ ->
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(appLink)))
            }

            builder.setNegativeButton("Cancel")  { dialog, _ ->
                dialog.dismiss()
            }

            var alert =  builder.create()
            alert.show()


        }
        else {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The new-task flag added above opens the other app in its own task and is required
            // when the context is not an Activity.
            context.startActivity(intent)
        }
    }
}
