/*
 * Shows communities in a RecyclerView with a text filter, single-row expansion and per-row
 * actions. setCommunities stores the full list and the shown list, and getFilter replaces only the
 * shown list. Every bind, click and count reads from filteredList by position. onCreateViewHolder
 * sets up the context, the DAO and the session manager, so nothing that uses them can run before
 * the first holder is created. Taps open the beneficiary or attendance screens through Intents. A
 * long press on the image asks for confirmation and sends a server delete; on success the
 * community is removed from the local database.
 */
package `in`.soldatia.dlone.community.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.activity.CommunityAttenanceActivity
import `in`.soldatia.dlone.community.activity.CommunityBeneficiaryListActivity
import `in`.soldatia.dlone.community.models.Community
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemCommunityListBinding
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import org.json.JSONObject

class CommunityListAdapter : RecyclerView.Adapter<CommunityListAdapter.CommunityListHolder>(),
    Filterable {

    private lateinit var context: Context
    private lateinit var communityDao: CommunityDao
    /**
     * The full, unfiltered set; it is the source every filter pass searches.
     */
    var communityList: MutableList<Community> = ArrayList()
    /**
     * The rows actually shown; getItemCount and every bind index into this list.
     */
    var filteredList : MutableList<Community> = ArrayList()
    lateinit var sessionManager: SessionManager
    /**
     * Position of the one expanded row, or null when all rows are collapsed; it lives in the
     * adapter so it survives holder recycling.
     */
    private var currentPosition: Int? = null

    inner class CommunityListHolder(val binding: ItemCommunityListBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Runs for each new holder, so the context, DAO and session manager are reassigned each time;
     * they are lateinit and are read later by binding, the click handlers and the delete request.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityListHolder {
        context = parent.context
        communityDao = AppDatabase.getDatabase(context).communityDao()
        sessionManager = SessionManager(context)
        val binding: ItemCommunityListBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_community_list,parent,false)
        val viewHolder = CommunityListHolder(binding)
        return viewHolder
    }

    fun setCommunities(communities: MutableList<Community>) {
        this.communityList = communities
        // Both fields point to the same list object until a non-empty filter runs, so the full and
        // shown lists start identical.
        this.filteredList = communities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * Each bind resets the labels, the expansion state, the icons and every listener, because a
     * recycled holder still carries them from its earlier row.
     */
    override fun onBindViewHolder(holder: CommunityListHolder, position: Int) {
        setLabels(holder)
        setupExpandableList(holder, position)
        holder.binding.community = filteredList[position]
        // The green icon appears only when attendance is exactly 1; null or any other value gets
        // the plain icon.
        if(filteredList[position].attendance != null &&
            filteredList[position].attendance == 1){
            holder.binding.attendance.setImageResource(R.drawable.ic_attendance_green_community)
        }else{
            holder.binding.attendance.setImageResource(R.drawable.ic_attendance_community)
        }
        // An empty image path skips the loader and shows the placeholder directly.
        if(filteredList[position].communityImage.isNotEmpty()){
            Utils.setImageInImageViewWithPlaceHolder(filteredList[position].communityImage,
                holder.binding.communityImage,
                R.drawable.ic_placeholder_community)
        }else{
            holder.binding.communityImage.setImageResource(R.drawable.ic_placeholder_community)
        }
        // Counts beneficiaries in the local database by uniqueId, then appends the label looked up
        // under "Beneficiaries" in the language map.
        holder.binding.beneficiaryCount.text = "${communityDao.getBeneficiaryCount(filteredList[position].uniqueId)} ${AppController.getLanguageHashMap().get("Beneficiaries")}"
        holder.binding.beneficiaryCount.setOnClickListener {
            val intent = Intent(context,CommunityBeneficiaryListActivity::class.java)
            // Every branch here puts the same four extras (uniqueId, communityType, villageId and
            // surveyFilled) and starts the beneficiary list screen.
            if(filteredList[position].communityType.equals("Couple",ignoreCase = true)){
                if(communityDao.getBeneficiaryCount(filteredList[position].uniqueId) > 1){
                    intent.putExtra("uniqueId",filteredList[position].uniqueId)
                    intent.putExtra("communityType",filteredList[position].communityType)
                    intent.putExtra("villageId",filteredList[position].villageId)
                    intent.putExtra("surveyFilled",filteredList[position].surveyFilled)
                    context.startActivity(intent)
                }
                else{
                    intent.putExtra("uniqueId",filteredList[position].uniqueId)
                    intent.putExtra("communityType",filteredList[position].communityType)
                    intent.putExtra("villageId",filteredList[position].villageId)
                    intent.putExtra("surveyFilled",filteredList[position].surveyFilled)
                    context.startActivity(intent)
                }
            }else{
                intent.putExtra("uniqueId",filteredList[position].uniqueId)
                intent.putExtra("communityType",filteredList[position].communityType)
                intent.putExtra("villageId",filteredList[position].villageId)
                intent.putExtra("surveyFilled",filteredList[position].surveyFilled)
                context.startActivity(intent)
            }

        }
        holder.binding.attendance.setOnClickListener {
            val intent = Intent(context,CommunityAttenanceActivity::class.java)
            intent.putExtra("communityId",filteredList[position].communityId)
            intent.putExtra("uniqueId",filteredList[position].uniqueId)
            // isEdit is true only when attendance is 0; null or 1 gives false.
            intent.putExtra("isEdit",if(filteredList[position].attendance!= null
                && filteredList[position].attendance == 0) true else false)
            intent.putExtra("imageUrl",filteredList[position].attendanceImages)
            context.startActivity(intent)
        }
        // The long press only asks for confirmation. The DELETE button sends the server request,
        // passing the row's communityId as targetId, and Cancel just closes the dialog.
        holder.binding.communityImage.setOnLongClickListener {
            //Setting message manually and performing action on button click
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(AppController.getLanguageHashMap().get("Remove_Beneficiary").toString())
            builder.setMessage(AppController.getLanguageHashMap().get("Remove_Beneficiary_Text").toString()+" "+ filteredList[position].communityName+" "+AppController.getLanguageHashMap().get("From_Beneficiary_List").toString())
            builder.setPositiveButton(AppController.getLanguageHashMap().get("DELETE")) { dialog, which ->
                //delete
                makeDeleteRequest(dialog,"https://api.community-app.example/mobile/deleteCommunity/v1?type=COMMUNITY&targetId="+filteredList[position].communityId,position)
            }
            builder.setNegativeButton(AppController.getLanguageHashMap().get("Cancel")) { dialog, which -> //Cancel the dialog
                dialog.dismiss()
            }
            //Creating dialog box
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
            // Returning true consumes the long press, so no ordinary click is also delivered.
            return@setOnLongClickListener true
        }
    }

    /**
     * Fills the fixed headings from the language map on every bind, so a language change shows up
     * the next time a row is rebound.
     */
    private fun setLabels(holder: CommunityListHolder) {
        holder.binding.geographicalAreaText.text = AppController.getLanguageHashMap().get("Geo_Graphical_Area").toString()
        holder.binding.countryText.text = AppController.getLanguageHashMap().get("Country").toString()
        holder.binding.stateText.text = AppController.getLanguageHashMap().get("State").toString()
        holder.binding.disctrictText.text = AppController.getLanguageHashMap().get("District").toString()
        holder.binding.blockText.text = AppController.getLanguageHashMap().get("Block").toString()
        holder.binding.villageText.text = AppController.getLanguageHashMap().get("Village").toString()
    }

    /**
     * Sends a single GET. If the status is "success" (any case), the local row is deleted; any
     * other status shows the server's msg. On a Volley error the stack trace is printed, the error
     * is shown and the local row stays. A response that is not JSON, or has no status, throws
     * JSONException inside the listener.
     */
    private fun makeDeleteRequest(dialog: DialogInterface, url: String,position: Int) {
        Log.e("DELETE BENEFICIARY URL ",""+url)
        val community = filteredList[position]
        val strReq: StringRequest = object : StringRequest(Method.GET, url,
            Response.Listener { response ->
                Log.e("DELETE Response ", "" + response)
                val anObject = JSONObject(response)
                val status = anObject.getString("status")
                if(status.equals("success",true)){
                    // The community was taken from filteredList when the request was made, not
                    // when the response arrives.
                    communityDao.deleteCommunity(community)
                }else{
                    Toast.makeText(context, anObject.getString("msg"), Toast.LENGTH_LONG).show()
                }
                dialog.dismiss()
            }, Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
                Toast.makeText(context, error.message ?: error.toString(), Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }) {
            // Volley calls this when it sends the request. Each request carries the JWT session
            // token, the selected language name and id, and the device's local IP address.
            override fun getHeaders(): MutableMap<String, String>? {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                val selectedLanguage = sessionManager.selectedLanguage
                params["language"] = selectedLanguage
                params["lang"] = sessionManager.languageId.toString() + ""
                params["ipAddress"] = Utils.getLocalIpAddress()
                // The logged map is a copy without the Authorization entry, so the token is left
                // out of the log line.
                Log.e("DELETE BEN headers"," Logout params ${params - "Authorization"}")
                return params
            }
        }
        // Sets a 30-second timeout with zero retries and no backoff, so a slow server produces a
        // single error callback after 30 s.
        strReq.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        // The shared application queue runs the request off the main thread, and Volley delivers
        // both listeners on the main thread, where the Toasts are shown.
        AppController.getInstance().addToRequestQueue(strReq)
    }

    /**
     * Only currentPosition decides expansion. The matching row shows childLayout with a slide-down
     * animation and an up arrow; every other row is hidden and shows a down arrow.
     */
    private fun setupExpandableList(holder: CommunityListHolder, position: Int){
        val isExpanded: Boolean = currentPosition != null && currentPosition == position

        if (isExpanded) {
            val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down)
            holder.binding.childLayout.setVisibility(View.VISIBLE)
            holder.binding.childLayout.startAnimation(slideDown)
            holder.binding.arrow.setImageResource(R.drawable.ic_up_arrow)
        } else {
            holder.binding.childLayout.setVisibility(View.GONE)
            holder.binding.arrow.setImageResource(R.drawable.down_arrow)
        }

        // Example: with row 2 expanded, tapping row 5 sets currentPosition to 5 and rebinds rows 2
        // and 5, so 2 collapses and 5 opens. Tapping row 5 again sets currentPosition to null and
        // rebinds only row 5.
        holder.binding.expandLayout.setOnClickListener(View.OnClickListener {
            // Check for an expanded view, collapse if you find one
            if (currentPosition != null && currentPosition == position) {
                currentPosition = null
                notifyItemChanged(position)
            } else {
                // The old position is saved before it is overwritten, so that row can be rebound
                // in its closed state.
                val previousPosition = currentPosition
                currentPosition = position
                previousPosition?.let {
                    notifyItemChanged(it)
                }
                notifyItemChanged(position)
            }
        })
    }

    /**
     * Matching is a case-insensitive substring test on name, type and village name; for example
     * "rAm" matches a village named "Rampur".
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android runs this on a worker thread, and it only reads communityList.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val constraint: String = charSequence.toString()
                val list: MutableList<Community>
                // An empty constraint returns communityList itself, not a copy, which restores the
                // full set.
                if (constraint.isEmpty()){
                    list = communityList
                }
                else{
                    // This local list shadows the adapter field of the same name; it holds only
                    // this pass's matches.
                    val filteredList = ArrayList<Community>()
                    for (data in communityList){
                        if(data.communityName.contains(constraint,true)
                            || data.communityType.contains(constraint, true)
                            || data.villageName.contains(constraint, true)){
                            filteredList.add(data)
                        }
                    }
                    list = filteredList
                }
                // filteredList is replaced only in publishResults, on the main thread.
                val filterResults = FilterResults()
                filterResults.values = list
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Swaps in the result list and redraws every row, because the row count and order
                // can both change.
                this@CommunityListAdapter.filteredList = results!!.values as MutableList<Community>
                notifyDataSetChanged()
            }

        }
    }
}
