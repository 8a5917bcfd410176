/*
 * Shows community beneficiaries in a RecyclerView and lets the user remove one after confirming in
 * a dialog. Removal is refused when the survey count given to setBeneficiaries is above zero.
 * Otherwise a delete request is queued through AppController. When the server answers with a
 * "success" status, the row is deleted locally. For the Village or Couple community type, the
 * stored member count is also lowered by one, queued as update data through the session manager,
 * and written to the offline table. Context, DAOs and session are captured in onCreateViewHolder,
 * which always runs before any click handler can fire.
 */
package `in`.soldatia.dlone.community.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemCommunityBeneficiaryBinding
import `in`.soldatia.dlone.household.storage.OfflineDataDao
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils as SurveyUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter state is filled from two sides: the list, type and survey count come from
 * setBeneficiaries, and the Android and storage handles come from holder creation.
 */
class BeneficiaryListAdapter : RecyclerView.Adapter<BeneficiaryListAdapter.BeneficiaryListHolder>() {

    /**
     * Holds the reference passed to setBeneficiaries, and every index used in the click and
     * response handlers reads from it.
     */
    var beneficiaryList: List<Beneficiary> = ArrayList()
    /**
     * Assigned from the parent view in onCreateViewHolder and later used for dialogs, toasts,
     * resources and SurveyUtils.updateData.
     */
    lateinit var context: Context
    lateinit var communityDao: CommunityDao
    /**
     * Nullable, so each offline lookup and update is done with a safe call and skipped when it is
     * null.
     */
    var offlineDataDao: OfflineDataDao? = null

    lateinit var sessionManager: SessionManager
    /**
     * Compared without case against "Village" and "Couple". Any other value deletes only the
     * beneficiary row and changes no counts.
     */
    var communityType = ""

    /**
     * A value above zero blocks removal for every row in the list, not only the row that was
     * tapped.
     */
    var surveyFilled: Int = 0

    /**
     * Runs for each new holder and reassigns the shared context, session and DAOs each time, so
     * the latest parent's context is the one in use.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeneficiaryListHolder {
        context = parent.context
        sessionManager = SessionManager(context)
        communityDao = AppDatabase.getDatabase(context).communityDao()
        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao()

        val binding = DataBindingUtil.inflate<ItemCommunityBeneficiaryBinding>(LayoutInflater.from(parent.context), R.layout.item_community_beneficiary, parent, false);

        return BeneficiaryListHolder(binding)
    }

    override fun getItemCount() = beneficiaryList.size

    /**
     * The remove listener keeps the bind-time position and uses it both to build the URL and,
     * later, inside the network response.
     */
    override fun onBindViewHolder(holder: BeneficiaryListHolder, position: Int) {
        holder.binding.beneficiary = beneficiaryList[position]
        Utils.setImageInImageViewWithPlaceHolder(beneficiaryList[position].photograph, holder.binding.imageView, R.drawable.ic_placeholder_community)
        holder.binding.remove.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Remove Beneficiary")
            builder.setMessage("Are you sure, you want to remove " + beneficiaryList[position].firstName + " from beneficiaries list?")

            // The URL is built before the survey check. It uses EXTERNAL_BEN when
            // typeOfBeneficiary equals the external_beneficiary string resource and INTERNAL_BEN
            // otherwise, with customerMapId as the target.
            builder.setPositiveButton("DELETE") { dialog, which ->

                val url = if (beneficiaryList[position].typeOfBeneficiary == context.resources.getString(R.string.external_beneficiary)) {
                    "https://api.backend.example/mobile/deleteCommunity/v1?type=EXTERNAL_BEN&targetId=" + beneficiaryList[position].customerMapId
                } else {
                    "https://api.backend.example/mobile/deleteCommunity/v1?type=INTERNAL_BEN&targetId=" + beneficiaryList[position].customerMapId
                }
                // For example, setBeneficiaries(list, "Village", 1) makes every DELETE tap show
                // this toast, and no request is sent.
                if (surveyFilled > 0) {
                    Toast.makeText(context, "You can't remove this beneficiary survey filled", Toast.LENGTH_SHORT).show()
                } else {
                    makeDeleteRequest(dialog, url, position)
                }
            }
            builder.setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Sends the delete as a GET. Local data changes only inside the success branch of the response
     * listener. A network error only prints a stack trace.
     */
    private fun makeDeleteRequest(dialog: DialogInterface, url: String, position: Int) {
        Log.e("DELETE BENEFICIARY URL ", url)
        val postRequest = object : StringRequest(Request.Method.GET, url,
                Response.Listener { response ->
                    Log.e("DELETE Response ", response)
                    val jsonObject = JSONObject(response)
                    // The status is matched without case. Any other status shows the server's
                    // "msg" field in a long toast and leaves local data untouched.
                    if (jsonObject.getString("status").equals("success", ignoreCase = true)) {
                        // The local row is removed only after the server confirms, so a failed
                        // call leaves the list data as it was.
                        communityDao.deleteBeneficiary(beneficiaryList[position])

                        val customerID = beneficiaryList[position].customerId
                        val beneficiaryModel = offlineDataDao?.getBeneficiaryByCustomerId(customerID)


                        val coupleCount = beneficiaryModel?.couple
                        val villageCount = beneficiaryModel?.village

                        if (communityType.equals("Village", ignoreCase = true)) {

                            val jsonObject = JSONObject()
                            val jsonArray = JSONArray()

                            val communityVillageCount = communityDao.getVillageCountByCustomerId(beneficiaryList[position].customerId)

                            // A stored count of zero skips all updates, so the count never goes
                            // below zero. For example, a count of 3 is stored as 2 and sent as
                            // {"data":[{"cusCommId":id,"typeCount":2}]}.
                            if (communityVillageCount != 0) {
                                val customerCommVillageId = communityDao.getCustomerCommonIdVillage(beneficiaryList[position].customerId)
                                communityDao.updateVillageCount(communityVillageCount - 1, beneficiaryList[position].customerId)
                                val jsonObject1 = JSONObject()
                                try {
                                    jsonObject1.put("cusCommId", customerCommVillageId)
                                    jsonObject1.put("typeCount", communityVillageCount - 1)
                                    jsonArray.put(jsonObject1)

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                jsonObject.put("data", jsonArray)

                                // The payload is written to the session before
                                // SurveyUtils.updateData is called with the context.
                                sessionManager.setUpdateData(jsonObject.toString())
                                SurveyUtils.updateData(context)

                                // Writes the same decremented value to the offline beneficiary
                                // record through its village-specific update.
                                offlineDataDao?.updateValueVillage(communityVillageCount - 1, customerID)
                            }
                        } else if (communityType.equals("Couple", ignoreCase = true)) {
                            val jsonObject = JSONObject()
                            val jsonArray = JSONArray()

                            // Works like the Village branch but uses the couple count, the couple
                            // common id, and offlineDataDao.updateValue.
                            val coupleCount = communityDao.getCoupleCountByCustomerId(beneficiaryList[position].customerId)

                            if (coupleCount != 0) {
                                val customerCommCoupleId = communityDao.getCustomerCommonIdCouple(beneficiaryList[position].customerId)
                                communityDao.updateCoupleCount(coupleCount - 1, beneficiaryList[position].customerId)
                                val jsonObject1 = JSONObject()
                                try {
                                    jsonObject1.put("cusCommId", customerCommCoupleId)
                                    jsonObject1.put("typeCount", coupleCount - 1)
                                    jsonArray.put(jsonObject1)

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                jsonObject.put("data", jsonArray)
                                sessionManager.setUpdateData(jsonObject.toString())
                                SurveyUtils.updateData(context)
                                offlineDataDao?.updateValue(coupleCount - 1, customerID)
                            }
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show()
                    }
                    dialog.dismiss()
                },
                Response.ErrorListener { error -> error.printStackTrace() }) {

            // Sends the JWT session token, the language name, the language id as text and the
            // local IP address. The log line removes the Authorization entry from the map so the
            // token is not printed.
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage
                params["lang"] = sessionManager.languageId.toString() + ""
                params["ipAddress"] = Utils.getLocalIpAddress()
                Log.e("DELETE BEN headers", " Logout params " + (params - "Authorization"))

                return params
            }
        }.apply {
            // Sets a 30-second timeout with zero retries and no backoff, so a slow delete is not
            // sent a second time.
            retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        }

        // Adding the request to the queue
        AppController.getInstance().addToRequestQueue(postRequest)

    }

    /**
     * A null type becomes the text "null", which matches neither Village nor Couple. The call
     * replaces the list reference and redraws every row.
     */
    fun setBeneficiaries(beneficiaries: List<Beneficiary>, type: String?, count: Int) {
        this.beneficiaryList = beneficiaries
        this.communityType = type.toString()
        this.surveyFilled = count
        notifyDataSetChanged()
    }

    /**
     * Only keeps the data binding; all row wiring happens in onBindViewHolder.
     */
    inner class BeneficiaryListHolder(val binding: ItemCommunityBeneficiaryBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
