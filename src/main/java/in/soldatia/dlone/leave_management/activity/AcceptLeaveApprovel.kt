/*
 * Shows one leave request passed in through Intent extras, and lets the user approve or disapprove
 * it with a remark. onCreate fills the screen through getData, which also sets id, so both button
 * handlers rely on it running first. Each button opens a LeaveAcceptDialog. Approval comes back
 * through this activity's onDialogSubmit and disapproval through an inline listener. Both reach
 * acceptLeave, which posts the new status with Retrofit and closes the screen on success.
 */
package `in`.soldatia.dlone.leave_management.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.leave_management.model.approveRequest
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AcceptLeaveApprovel : AppCompatActivity(),LeaveAcceptDialog.LeaveDialogListener {
    lateinit var toolbar: Toolbar
/**
 * Request id parsed from the id extra; it stays null until getData runs.
 */
var id : Int? = null
    private var sessionManager:SessionManager?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accept_leave_approvel)
        // Created before any request, since acceptLeave reads the session token from it.
        sessionManager=SessionManager(this)
        getData()
        val acceptButton = findViewById<Button>(R.id.accept_submit)

        acceptButton.setOnClickListener {
            // The activity itself is the listener, so submitting calls onDialogSubmit below with
            // the status Approved.
            val dialog = LeaveAcceptDialog(this)
             dialog.setLeaveDialogListener(this)
            dialog.show()


        }

        val disapproveButton = findViewById<Button>(R.id.submit1)

        disapproveButton.setOnClickListener {
            val dialog = LeaveAcceptDialog(this)
            // An inline listener here sends Disapproved instead, using the same dialog class.
            dialog.setLeaveDialogListener(object : LeaveAcceptDialog.LeaveDialogListener {
                override fun onDialogSubmit(remarks: String) {
                    acceptLeave(id!!, "Disapproved", remarks)
                }
            })
            dialog.show()


        }
        setupToolbar()

    }
    fun getData() {

        val name = intent.getStringExtra("name")
        val designation = intent.getStringExtra("designation")
        val count = intent.getStringExtra("leaveCount")
        val status = intent.getStringExtra("status")
        val start = intent.getStringExtra("startDate")
        val end = intent.getStringExtra("endDate")
        val reason = intent.getStringExtra("reason")
         // The id arrives as a String extra and must parse as an Int; a missing or non-numeric
         // value throws here.
         id = intent.getStringExtra("id")!!.toInt()

        Log.e("check",id.toString())


        findViewById<TextView>(R.id.leave_taker_name).setText(name)
        findViewById<TextView>(R.id.leave_designation).setText(designation)
        findViewById<TextView>(R.id.leave_start_date).setText(start)
        findViewById<TextView>(R.id.leave_end_date).setText(end)
        findViewById<TextView>(R.id.leave_cnt).setText(count)
        findViewById<TextView>(R.id.leave_status).setText(status)
        findViewById<TextView>(R.id.leave_reason).setText(reason)

    }
    // Method to accept leave
    internal fun acceptLeave(id: Int, status: String, remarks: String) {
        // A logged-in session is required, because the token must be non-null for the interceptor.
        val token = sessionManager!!.sessionToken
        val networkConnectionInterceptor = NetworkConnectionInterceptor(this, token!!)
        val apiInterface = MyApi(networkConnectionInterceptor)

        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so Toasts and finish() can be called from them.
        apiInterface.updateLeaveStatus(approveRequest(id, status, remarks)).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                Log.e("check",response.toString())
                if (response.isSuccessful) {
                    showToast("Leave request successfully updated")
                    // Only a successful HTTP status closes the screen; any other outcome leaves it
                    // open with both buttons still usable.
                    finish()
                } else {
                    // Reads the server's error body as text, or falls back to Unknown error when
                    // there is none.
                    val errorMsg = response.errorBody()?.string() ?: "Unknown error"
                    showToast("Failed to update leave request: $errorMsg")
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.e("API", "Network error: ${t.message}")
                showToast("Network error: ${t.message}")
            }
        })
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDialogSubmit(remarks: String) {
        acceptLeave(id!!, "Approved", remarks)
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Leave Details"
        toolbar.setTitleTextColor(Color.BLACK)

        setSupportActionBar(toolbar)

        // Enable the back button in the toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Handle back button click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()  // Handle back navigation
            }
        }
        // Returns true for every item, marking each menu selection as handled.
        return true
    }
}
