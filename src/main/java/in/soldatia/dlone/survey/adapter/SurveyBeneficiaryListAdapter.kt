/*
 * Displays beneficiaries with their photographs from a list that setBeneficiaries replaces, and
 * holds a delete routine that calls a server URL and, on success, removes the record through
 * CommunityDao. The context, session manager and DAO are lateinit and are only set in
 * onCreateViewHolder, so makeDeleteRequest depends on at least one holder having been created. The
 * delete is a Volley GET with JWT and language headers, sent once through AppController's shared
 * queue.
 */
package `in`.soldatia.dlone.survey.adapter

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
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONObject

class SurveyBeneficiaryListAdapter : RecyclerView.Adapter<SurveyBeneficiaryListAdapter.SurveyBeneficiaryListHolder>() {

    /**
     * Reading any of these lateinit fields before the first onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var communityDao: CommunityDao
    var beneficiaryList: List<Beneficiary> = ArrayList<Beneficiary>()
    lateinit var context: Context
    lateinit var sessionManager: SessionManager


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyBeneficiaryListHolder {

        // These are reassigned on every holder creation, each time from the parent passed in.
        context = parent.context
        sessionManager = SessionManager(context)
        communityDao = AppDatabase.getDatabase(context).communityDao()
        return SurveyBeneficiaryListHolder(DataBindingUtil.inflate<ItemCommunityBeneficiaryBinding>(LayoutInflater.from(parent.context), R.layout.item_community_beneficiary, parent, false))

    }

    override fun getItemCount(): Int {
        return beneficiaryList.size
    }

    override fun onBindViewHolder(holder: SurveyBeneficiaryListHolder, position: Int) {
        // setBeneficiary fills the data-binding variable that the layout's expressions read; the
        // photo helper also gets a community placeholder drawable.
        holder.binding.setBeneficiary(beneficiaryList[position])
        Utils.setImageInImageViewWithPlaceHolder(beneficiaryList[position].photograph, holder.binding.imageView, R.drawable.ic_placeholder_community)
    }

    /**
     * position is looked up in beneficiaryList only when the response arrives, so replacing the
     * list in the meantime can hit another entry or go out of range.
     */
    private fun makeDeleteRequest(dialog: DialogInterface?, url: String, position: Int) {

        Log.e("DELETE BENEFICIARY URL ", url)

        val jsonObjectRequest = object : StringRequest(Request.Method.GET, url, Response.Listener {

            Log.e("DELETE Response ", it)
            // JSONObject throws JSONException on a body that is not JSON, and getString throws
            // when "status" or "msg" is absent.
            val jsonObject = JSONObject(it)
            val status = jsonObject.getString("status")

            // The comparison ignores case, so "Success" and "SUCCESS" both count.
            if (status.equals("success", ignoreCase = true)) {
                // Only the stored row is deleted; this adapter's list stays the same until
                // setBeneficiaries is called again.
                communityDao.deleteBeneficiary(beneficiaryList[position])
            } else {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG)
                    .show()
            }
            // The dialog closes on success and on a server-reported failure, but a network error
            // only prints the stack trace and leaves it open.
            dialog!!.dismiss()
        }, Response.ErrorListener {
            it.printStackTrace()
        }) {
            // Volley calls this when the request is sent, so the token and language are read at
            // that time.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = sessionManager.languageId.toString()
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // Subtracting the key logs every header except the Authorization token.
                Log.e("DELETE BEN headers", " Logout params " + (headers - "Authorization"))

                return headers
            }

        }

        // A 30000 ms timeout with 0 retries and a 0 multiplier means a single attempt and no
        // backoff.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }


    fun setBeneficiaries(beneficiaries: List<Beneficiary>) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every visible row
        // without working out which items changed.
        beneficiaryList = beneficiaries
        notifyDataSetChanged()
    }

    inner class SurveyBeneficiaryListHolder(val binding: ItemCommunityBeneficiaryBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
