/*
 * Shows the pending leave entries for the session's workforce id in a RecyclerView with
 * swipe-to-refresh. onViewCreated creates the SessionManager, then loads once and again on every
 * swipe. Each load sends a Retrofit call with the workforce id, the session token and the status
 * "Pending". The async callback turns each returned ApprovedData into a pending_leave_list_data
 * row with a formatted date range, puts a new PendingAdapter over the list and hides the progress
 * bar. Error responses and network failures hide the bar, and empty results or a non-success
 * status also show a "No data found" toast. The SessionManager must exist before any load, and the
 * adapter field holds a value only after the first setAdapter call.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.leave_management.adapter.PendingAdapter
import `in`.soldatia.dlone.leave_management.model.ApprovedResponse
import `in`.soldatia.dlone.leave_management.model.pending_leave_list_data
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingFragment : Fragment() {


    /**
     * Set in onViewCreated and read with !! in fetchDataForAppliedLeave, so a load must never
     * start before that assignment.
     */
    private var sessionManager: SessionManager? = null
    /**
     * Left unset until setAdapter runs inside the response callback, so notifyDataSetChanged is
     * called only on paths where setAdapter has already run.
     */
    private lateinit var adapter: PendingAdapter

    private var refreshLayout: SwipeRefreshLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the first fetch, which reads the workforce id and session token from
        // it.
        sessionManager = SessionManager(requireActivity())
        refreshLayout = view.findViewById(R.id.swipe_refresh_pen)
        fetchDataForAppliedLeave()
        // A swipe repeats the same request as the first load and builds a new list from scratch.
        refreshLayout?.setOnRefreshListener {
            fetchDataForAppliedLeave()

            // Set refreshing to false when done
            refreshLayout!!.isRefreshing = false
        }
    }

    private fun fetchDataForAppliedLeave() {
        val pending_leave_list: ArrayList<pending_leave_list_data> =
            ArrayList<pending_leave_list_data>()
        val wfId = sessionManager!!.workforceId
        // A missing session token makes the !! throw before any request is sent.
        val api = MyApi(NetworkConnectionInterceptor(requireActivity(), sessionManager!!.sessionToken!!)).getLeaveApprovedData(wfId, "Pending")

        api.enqueue(object : Callback<ApprovedResponse> {
            override fun onResponse(
                call: Call<ApprovedResponse>,
                response: Response<ApprovedResponse>
            ) {
                // The callback can arrive after the fragment is detached or its view destroyed;
                // returning early keeps requireActivity() and view!! below from throwing.
                if (!isAdded || view == null) return
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    Log.e("apiResponse", "manager name" + apiResponse)
                    // Any status other than "success", or a null body, falls to the outer else and
                    // shows the toast.
                    if (apiResponse?.status == "success") {
                        val reportdata = apiResponse.data
                        // Null or empty data goes to the else branch, which installs an empty
                        // adapter so rows from an earlier load disappear.
                        if (!reportdata.isNullOrEmpty()) {
                            Log.e("reportdata", "manager name" + reportdata)
                            reportdata.forEach { leaveItem ->
                                Log.e("leaveItem", "manager name" + leaveItem)

                                val fullname = leaveItem.fullName
                                val wfTypeDisplay = leaveItem.wfTypeDisplay
                                val approved = leaveItem.approved
                                val leaveCount = leaveItem.leaveCount
                                val leaveType = leaveItem.leaveType
                                val reason = leaveItem.reason
                                // With start day 5 and end day 7 in March, this gives "5 Mar - 7
                                // Mar, " followed by the end date's year.
                                var leaveDate=formatLeaveDateRange(leaveItem.startDate, leaveItem.endDate )
                                val startdate = leaveItem.startDate
                                val endDate = leaveItem.endDate
                                val leaveId = leaveItem.leaveApprovalId



                                val myleave = pending_leave_list_data(wfTypeDisplay, leaveDate ,fullname, approved, leaveCount, leaveType, reason, startdate, endDate,
                                    leaveId
                                )
                                pending_leave_list.add(myleave)
                           // The adapter is rebuilt over the same growing list after each added
                           // row, so the list on screen ends up with every row.
                           setAdapter(pending_leave_list)
                            adapter.notifyDataSetChanged()
                            }

                            adapter.notifyDataSetChanged()
                            // view is non-null here because of the isAdded/view check at the top
                            // of onResponse.
                            val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.visibility = View.GONE

                        } else {
                            // Puts an empty adapter in place so any earlier rows are cleared.
                            setAdapter(pending_leave_list)
                            Toast.makeText(
                                requireActivity(),
                                "No data found",
                                Toast.LENGTH_SHORT
                            ).show()
                            val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.visibility = View.GONE

                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            "No data found",
                            Toast.LENGTH_SHORT
                        ).show()
                        val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }
                } else {
                    // Handle the failure
                    val errorBody = response.errorBody()
                    // The error body can be read only once, and it is read here just to log it.
                    Log.e("apiResponse", "Error Response: ${errorBody?.string()}")
                    val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ApprovedResponse>, t: Throwable) {
                // Logging comes before the attachment check, so failures are recorded even when
                // the fragment is gone.
                Log.e("API Error", "Failed to fetch  data", t)
                if (!isAdded || view == null) return
                Toast.makeText(
                    requireActivity(),
                    "No data found",
                    Toast.LENGTH_SHORT
                ).show()
                val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.GONE
            }
        })




    }

    /**
     * Each call creates a new LinearLayoutManager and PendingAdapter and points the adapter field
     * at the newest one.
     */
    private fun setAdapter(pending_leave_list: java.util.ArrayList<pending_leave_list_data>) {
        val recyclerMyleave = view!!.findViewById<RecyclerView>(R.id.pending_list)
        recyclerMyleave.layoutManager = LinearLayoutManager(requireActivity())
        adapter = PendingAdapter(requireActivity(), pending_leave_list)
        recyclerMyleave.adapter = adapter
    }
    /**
     * Both inputs are parsed as yyyy-MM-dd, and each end is printed as day of month plus short
     * month name in the device locale.
     */
    private fun formatLeaveDateRange(startDateStr: String, endDateStr: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("d MMM, yyyy", Locale.getDefault())

        val startDate = Calendar.getInstance()
        startDate.time = inputFormat.parse(startDateStr) ?: Date()

        val endDate = Calendar.getInstance()
        endDate.time = inputFormat.parse(endDateStr) ?: Date()

        val startDay = startDate.get(Calendar.DAY_OF_MONTH)
        val startMonth = SimpleDateFormat("MMM", Locale.getDefault()).format(startDate.time)

        val endDay = endDate.get(Calendar.DAY_OF_MONTH)
        val endMonth = SimpleDateFormat("MMM", Locale.getDefault()).format(endDate.time)

        // The year comes only from the end date, so a range that crosses a year boundary shows
        // only the end year.
        val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(endDate.time)

        return "$startDay $startMonth - $endDay $endMonth, $year"
    }
}
