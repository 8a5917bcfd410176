/*
 * Shows, in a vertical list, the leave requests that the server reports with status "Approved" for
 * the signed-in workforce id. Once the view exists, onViewCreated builds a session helper and
 * calls fetchDataForAppliedLeave, which sends one asynchronous request. Its callback turns each
 * returned item into a display row, using formatLeaveDateRange to merge the start and end strings
 * into one label, and setAdapter binds the rows to the RecyclerView. Each outcome of the call
 * (rows shown, empty result, HTTP error or network failure) ends by hiding the layout's progress
 * bar.
 */
package `in`.soldatia.dlone.leave_management.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.leave_management.adapter.ApprovedAdapter
import `in`.soldatia.dlone.leave_management.model.ApprovedResponse
import `in`.soldatia.dlone.leave_management.model.approved_leave_list_data
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ApprovedFragment : Fragment() {
    /**
     * Assigned only inside setAdapter, so nothing may read it before at least one row has been
     * built; an earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ApprovedAdapter
    /**
     * Set in onViewCreated before the fetch starts, and the fetch dereferences it with !!, so that
     * order must be kept.
     */
    private var sessionManager: SessionManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain the progressBar and approve_list views that the
        // callback and setAdapter look up by id.
        return inflater.inflate(R.layout.fragment_approved, container, false)



    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before fetchDataForAppliedLeave because the request needs its session token and
        // workforce id.
        sessionManager = SessionManager(requireActivity())

        fetchDataForAppliedLeave()
    }


    private fun fetchDataForAppliedLeave() {
        var leaveList= ArrayList<approved_leave_list_data>()
        // Throws NullPointerException if no session token is stored, so this screen needs a
        // signed-in session.
        val api = MyApi(NetworkConnectionInterceptor(requireActivity(), sessionManager!!.sessionToken!!))
        val wfId = sessionManager!!.getWorkforceId()
        // The disapproved screen calls the same endpoint, and only this status string differs.
        api.getLeaveApprovedData(wfId,"Approved")
            .enqueue(object : retrofit2.Callback<ApprovedResponse> {
                override fun onResponse(
                    call: Call<ApprovedResponse>,
                    response: Response<ApprovedResponse>
                ) {
                    // Fragment.view is null once the view has been destroyed, so a reply that
                    // arrives after the user leaves returns here instead of failing in requireView
                    // or requireActivity.
                    if (view == null) return
                    if (response.isSuccessful) {
                        val apiResponse = response.body()

                        Log.e("apiResponse", "manager name" + apiResponse)

                        // Handle the API response and update UI if needed
                        if (apiResponse?.status == "success" && apiResponse?.data?.isNotEmpty() == true) {
                            val reportData = apiResponse.data
                            Log.e("reportdata", "manager name" + reportData)
                            // Build a list entry for each leave item and refresh the list
                            for (leaveItem in reportData) {
                                Log.e("leaveItem", "manager name" + leaveItem)
                                val fullName= leaveItem.fullName
                                val wfTypeDisplay = leaveItem.wfTypeDisplay
                                val approved = leaveItem.approved
                                val leaveCount = leaveItem.leaveCount
                                val leaveType = leaveItem.leaveType
                                val reason = leaveItem.reason
                                val startDate= leaveItem.startDate
                                val endDate= leaveItem.endDate
                                val leave_date=formatLeaveDateRange(startDate,endDate)

                                // Each row keeps the server's fields as they are, except that the
                                // two dates are replaced by the single formatted label.
                                leaveList.add(approved_leave_list_data(wfTypeDisplay,leave_date,fullName,approved,leaveCount,leaveType,reason))


                                setAdapter(leaveList)
                                adapter.notifyDataSetChanged()


                            }
                            adapter.notifyDataSetChanged()
                            val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                            progressBar.visibility = View.GONE
                        } else {
                            // An empty list, or a status other than "success", gives the user the
                            // same message as a network failure.
                            Toast.makeText(requireActivity(), "No data found", Toast.LENGTH_SHORT).show()
                            val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                            progressBar.visibility = View.GONE
                        }
                    } else {
                        // Handle API error (e.g., server error)
                        val errorBody = response.errorBody()
                        // string() consumes the error body, so it can be read only once.
                        Log.e("apiResponse", "Error Response: ${errorBody?.string()}")

                        val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }
                }

                // Retrofit calls this only when no HTTP response was received, such as when there
                // is no connectivity; HTTP error codes go to onResponse instead.
                override fun onFailure(call: Call<ApprovedResponse>, t: Throwable) {
                    if (view == null) return
                    // Handle network error or server failure
                    Log.e("API Error", "Failed to fetch  data", t)
                    // Hide the progress bar
                    Toast.makeText(requireActivity(), "No data found", Toast.LENGTH_SHORT).show()
                    val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                    progressBar.visibility = View.GONE
                }
            })
    }

    private fun setAdapter(requestList: ArrayList<approved_leave_list_data>) {
        // Each call installs a fresh layout manager together with a new adapter on the same
        // RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.approve_list).layoutManager= LinearLayoutManager(requireActivity())

        adapter= ApprovedAdapter(requireActivity(),requestList)
        requireView().findViewById<RecyclerView>(R.id.approve_list).adapter= adapter
    }

    /**
     * Both strings must be in yyyy-MM-dd form, and only the end date's year is shown, so a range
     * from December into January carries January's year alone. Days have no leading zero, and
     * month abbreviations follow the device's default locale. For example, in an English locale,
     * the fifth of March to the second of April yields "5 Mar - 2 Apr, " followed by the end year.
     */
    private fun formatLeaveDateRange(startDate: String, endDate: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("d MMM, yyyy", Locale.getDefault())

        val startCalendar = Calendar.getInstance().apply {
            time = inputFormat.parse(startDate) ?: Date()
        }
        val endCalendar = Calendar.getInstance().apply {
            time = inputFormat.parse(endDate) ?: Date()
        }

        // Formatting the dates
        val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)
        val startMonth = SimpleDateFormat("MMM", Locale.getDefault()).format(startCalendar.time)
        val endDay = endCalendar.get(Calendar.DAY_OF_MONTH)
        val endMonth = SimpleDateFormat("MMM", Locale.getDefault()).format(endCalendar.time)
        val endYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(endCalendar.time)

        // Forming the date range string
        return "$startDay $startMonth - $endDay $endMonth, $endYear"
    }
}
