/*
 * Collects a leave request from the user and sends it to the server. onCreate loads the reporting
 * manager's name, sets up the toolbar, the two date fields and the leave type and duration
 * drop-downs, then hooks up the submit button. A picked date passes through the shared myCalendar
 * and selectedDate fields into updateLabel, which keeps a dd-MMM-yyyy display string and a
 * yyyy-MM-dd API string for each date and may narrow the leave types on offer. On submit,
 * validateFields checks that every field has text, submitLeaveRequest builds a LeaveRequest with
 * one LeaveDetail per day, and submitLeaveApi posts it and returns to Home on success.
 */
package `in`.soldatia.dlone.leave_management.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar

import com.mikhaellopez.circularimageview.CircularImageView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeActivity
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.leave_management.model.LeaveDetail
import `in`.soldatia.dlone.leave_management.model.LeaveRequest
import `in`.soldatia.dlone.leave_management.model.LeaveResponse
import `in`.soldatia.dlone.leave_management.model.ManagerApiResponse
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequest_Dashboard : AppCompatActivity() {
    lateinit var toolbar: Toolbar
    /**
     * Calendar that the date listener writes into. Each picker click replaces it with a fresh
     * instance, so it holds whichever date was set most recently, or today's date if the picker
     * was dismissed.
     */
    var myCalendar: Calendar? = null
    private var sessionManager: SessionManager? = null
    /**
     * API-format (yyyy-MM-dd) dates that updateLabel fills in. They stay empty until a date is
     * picked, and submitLeaveRequest parses them directly.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    private var tempCalendar: Calendar? = null
    private var Name: TextView? = null
    private var Email: TextView? = null
    private var displayStartDate: String = ""
    private var displayEndDate: String = ""
    /**
     * Records which date field opened the picker, so updateLabel knows whether to write the start
     * or the end values.
     */
    private var selectedDate: EditText? = null
    var myFormat: String = "yyyy-MM-dd"
    var dateFormat: String = "dd-MMM-yyyy"
    /**
     * sdf produces the server format and displayDateFormat produces the text shown in the fields.
     * Both are fixed to English so that month names parse back the same way.
     */
    var sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
    var displayDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    /**
     * Runs when the user confirms a date in any of the four pickers. It copies the chosen day into
     * myCalendar, keeping the time of day from when the picker opened, and then lets updateLabel
     * route the result.
     */
    var date: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateLabel()
        }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_request_dashboard)
        sessionManager = SessionManager(this)
        // The manager request runs asynchronously. Its callback finds the name view itself, so
        // starting it before the other setup steps does not depend on them finishing.
        fetchDataForManager()
        val profile_image = findViewById<CircularImageView>(R.id.profile_image)
        // The session is expected to hold a user picture value. sessionManager is non-null here
        // because it was assigned just above.
        Utils.setImage(sessionManager!!.getUserPic(), profile_image)

        setupToolbar()
        setupDateClicks()
        setupDropOne()
        setupDropTwo()
        // submit data to api
        findViewById<Button>(R.id.submit).setOnClickListener {
            if (validateFields()) {
                submitLeaveRequest()
            } else {
                Toast.makeText(this, "Please fill in all the required fields", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    // Method to fetch manager details
    @SuppressLint("ResourceAsColor", "SuspiciousIndentation")
    private fun fetchDataForManager() {
        // Requires a stored session token, because the !! throws if getSessionToken returns null.
        // The interceptor receives the token for this call.
        val api = MyApi(NetworkConnectionInterceptor(this, sessionManager!!.getSessionToken()!!))
        val workforceId = sessionManager!!.getWorkforceId()
        api.getReportData(workforceId).enqueue(object : Callback<ManagerApiResponse> {
            @SuppressLint("NewApi", "SetTextI18n")
            override fun onResponse(call: Call<ManagerApiResponse>, response: Response<ManagerApiResponse>) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    Log.e("apiResponse", "manager name${apiResponse}")
                    // Only the first entry in data is used, and its reportName fills the name
                    // view. A non-success status or an empty list shows a toast and leaves the
                    // view unchanged.
                    if (apiResponse?.status == "success" && !apiResponse.data.isNullOrEmpty()) {
                        val managerData = apiResponse.data[0]
                        Log.e("reportdata", "manager name${managerData}")
                        val managerName = managerData.reportName
                        Log.e("name", "manager name${managerName}")
                        findViewById<TextView>(R.id.name).text = managerName
                    } else {
                        Toast.makeText(this@LeaveRequest_Dashboard, "Manager name already present", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Non-2xx responses are only logged, and the user sees nothing.
                    Log.e("apiResponse", "Error Response: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<ManagerApiResponse>, t: Throwable) {
                Log.e("API Error", "Failed to fetch manager data", t)
            }
        })
    }


    @SuppressLint("ClickableViewAccessibility")
    fun setupDropOne() {
        val array: MutableList<String> = ArrayList()
        for (i in 0..2) {
            // Add leave type options to array list
            when (i) {
                0 -> array.add("Casual Leave")
                1 -> array.add("Sick Leave")
                2 -> array.add("Privilege Leave")
            }
        }
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, array)

        findViewById<AutoCompleteTextView>(R.id.drop_down_one).setAdapter(arrayAdapter)
        // A click opens the full list at once, without waiting for typed text to filter it.
        findViewById<AutoCompleteTextView>(R.id.drop_down_one).setOnClickListener {
            // on below line we are simply showing drop down.
            findViewById<AutoCompleteTextView>(R.id.drop_down_one).showDropDown()
        }
        findViewById<AutoCompleteTextView>(R.id.drop_down_one).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // on below line we are getting item at position
                    val temp = parent?.getItemAtPosition(position).toString()
                }
            }
    }

    /**
     * Swaps in a reduced set of leave types. The current text is left as it is, so the caller sets
     * a valid choice first.
     */
    private fun updateLeaveTypeDropdown(updatedOptions: List<String>) {
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, updatedOptions)
        findViewById<AutoCompleteTextView>(R.id.drop_down_one).setAdapter(arrayAdapter)
    }


    @SuppressLint("ClickableViewAccessibility")
    fun setupDropTwo() {
        val array: MutableList<String> = ArrayList()
        for (i in 0..1) {
            // Add leave duration options to array list
            when (i) {
                0 -> array.add("Full Day")
                1 -> array.add("Half Day")
            }
        }
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, array)

        findViewById<AutoCompleteTextView>(R.id.drop_down_two).setAdapter(arrayAdapter)
        findViewById<AutoCompleteTextView>(R.id.drop_down_two).setOnClickListener {
            // on below line we are simply showing drop down.
            findViewById<AutoCompleteTextView>(R.id.drop_down_two).showDropDown()
        }
        findViewById<AutoCompleteTextView>(R.id.drop_down_two).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // on below line we are getting item at position
                    val temp = parent?.getItemAtPosition(position).toString()
                }
            }
    }

    private fun submitLeaveRequest() {

        // Maps the displayed label to the server code. Any text that is not one of the three
        // labels is sent as an empty leave type.
        val leaveType = when (findViewById<AutoCompleteTextView>(R.id.drop_down_one).text.toString()) {
            "Sick Leave" -> "SL"
            "Privilege Leave" -> "PL"
            "Casual Leave" -> "CL"
            else -> ""
        }
        val leaveDuration = findViewById<AutoCompleteTextView>(R.id.drop_down_two).text.toString()
        val reason = findViewById<AppCompatEditText>(R.id.leaveReason).text.toString()
        val startDateDisplay = findViewById<AppCompatEditText>(R.id.start_date).text.toString()
        val endDateDisplay = findViewById<AppCompatEditText>(R.id.end_date).text.toString()

        // These must already have been set by updateLabel. validateFields only checks the display
        // fields, which updateLabel fills at the same time.
        val startDate = this.startDate
        val endDate = this.endDate

        // Counted from the displayed dates, while startDate and endDate carry the yyyy-MM-dd
        // values.
        val leaveCount = calculateLeaveCount(startDateDisplay, endDateDisplay, leaveDuration)
        // Determine leave value based on leave duration
        val leaveValue = if (leaveDuration == "Half Day") 0.5 else 1.0

        // Converts the workforce id to Long for the request. This throws if the stored value is
        // not numeric.
        val workforceId = sessionManager!!.getWorkforceId().toLong()
        val employeeCode = sessionManager!!.getWorkforceCode().toString()


        // One detail entry per day from the start date to the end date, each a full day. Only the
        // entry for the end date carries the half-day value.
        val leaveRequest = LeaveRequest(
            wfId = workforceId,
            wfCode = employeeCode,
            leaveCount = leaveCount,
            leaveType = leaveType,
            startDate = startDate,
            endDate = endDate,
            reason = reason,
            detail = mutableListOf<LeaveDetail>().apply {
                // The loop starts from the start date and stops once the day passes the end date.
                // If the end date comes before the start date, no entries are added.
                val day = Calendar.getInstance().apply { time = sdf.parse(startDate) }
                while (!day.time.after(sdf.parse(endDate))) {
                    val leaveDate = sdf.format(day.time)
                    add(
                        LeaveDetail(
                            leaveType = leaveType,
                            leaveDate = leaveDate,
                            leaveCount = if (leaveDate == endDate) leaveValue else 1.0
                        )
                    )
                    day.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
        )

        Log.e("date", "checking for dates ${leaveRequest}")

        // Send request to API
        submitLeaveApi(leaveRequest)
    }

    /**
     * Posts the request asynchronously. Retrofit delivers the callbacks on the main thread, so
     * they can show toasts and start activities directly.
     */
    private fun submitLeaveApi(leaveRequest: LeaveRequest) {
        val api = MyApi(NetworkConnectionInterceptor(this, sessionManager!!.getSessionToken()!!))

        // The result is shown as a toast; only a stored request goes on to Home.
        api.submitLeaveRequest(leaveRequest).enqueue(object : Callback<LeaveResponse> {
            @SuppressLint("SuspiciousIndentation")
            override fun onResponse(call: Call<LeaveResponse>, response: Response<LeaveResponse>) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    Log.e("apiResponsePost", "apiResponse$apiResponse")
                    if (apiResponse?.status == "success") {
                        // Shows the server's data field as the success message.
                        Toast.makeText(this@LeaveRequest_Dashboard, apiResponse.data.toString(), Toast.LENGTH_SHORT).show()
                        // Redirect to HomeActivity after a short delay, only once the request is stored
                        Handler(Looper.getMainLooper()).postDelayed({
                            val intent = Intent(this@LeaveRequest_Dashboard, HomeActivity::class.java)
                            // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the
                            // task instead of stacking a new one. finish() then removes this
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(intent)
                            finish()
                        }, 2000L)
                    } else {
                        Toast.makeText(this@LeaveRequest_Dashboard, "Failed to submit leave request", Toast.LENGTH_SHORT).show()

                    }
                } else {
                    Log.e("API Error", "Error Response: ${response.errorBody()?.string()}")
                    Toast.makeText(this@LeaveRequest_Dashboard, "Failed to submit leave request", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LeaveResponse>, t: Throwable) {
                Log.e("API Error", "Failed to submit leave request", t)
                Toast.makeText(this@LeaveRequest_Dashboard, "Failed to submit leave request", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Returns false if any of the five fields is empty or whitespace-only. Fields that do have
     * text get their background cleared, and every field is checked before the result is returned.
     */
    private fun validateFields(): Boolean {
        val fields = arrayOf(
            findViewById<AutoCompleteTextView>(R.id.drop_down_one),
            findViewById<AutoCompleteTextView>(R.id.drop_down_two),
            findViewById<AppCompatEditText>(R.id.leaveReason),
            findViewById<AppCompatEditText>(R.id.start_date),
            findViewById<AppCompatEditText>(R.id.end_date)
        )

        var allValid = true

        fields.forEach { field ->
            if (field.text.toString().trim().isEmpty()) {
                allValid = false
            } else {
                field.setBackgroundResource(0)
            }
        }

        return allValid
    }


    /**
     * Counts whole days between two dd-MMM-yyyy strings and adds 1 for a full day or 0.5 for a
     * half day. If either string is empty the count is 0.0. An end date one day before the start
     * date gives -1 + 1 = 0, and anything earlier is clamped to 0.
     */
    private fun calculateLeaveCount(startDate: String, endDate: String, leaveDuration: String): Double {
        if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            val start = sdf.parse(startDate)
            val end = sdf.parse(endDate)

            val diff = end.time - start.time
            // TimeUnit truncates toward zero, so a gap that is slightly short of whole days, for
            // example across a daylight-saving change, counts one day fewer.
            val daysDifference = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toDouble()

            val halfDayAdjustment = if (leaveDuration == "Half Day") 0.5 else 1.0

            // Avoid negative leave counts
            return (daysDifference + halfDayAdjustment).coerceAtLeast(0.0)
        }
        return 0.0
    }


    /**
     * Writes the picked date into the field named by selectedDate. A start pick only updates the
     * start values. An end pick also re-checks which leave types are allowed.
     */
    private fun updateLabel() {
        if (selectedDate?.id == R.id.start_date) {
            startDate = sdf.format(myCalendar!!.time) // For API format: yyyy-MM-dd
            displayStartDate = displayDateFormat.format(myCalendar!!.time) // Display format: dd-MMM-yyyy
            findViewById<AppCompatEditText>(R.id.start_date).setText(displayStartDate)

            // Convert dates to API format
            val formattedStartDate = convertDateFormatToServerFormat(displayStartDate)
            // Round-tripping through the display format gives back the same yyyy-MM-dd text. If
            // parsing fails, the result is an empty string.
            startDate = formattedStartDate// Use this for API
        } else if (selectedDate?.id == R.id.end_date) {
            endDate = sdf.format(myCalendar!!.time)
            displayEndDate = displayDateFormat.format(myCalendar!!.time)
            findViewById<AppCompatEditText>(R.id.end_date).setText(displayEndDate)

            val formattedEndDate = convertDateFormatToServerFormat(displayEndDate)
            endDate = formattedEndDate // Update global variable

            // An empty startDate gives a span of 0. abs()
            // makes the order of the two dates irrelevant here.
            val diff = calculateDateDifference(startDate, formattedEndDate)
            // A span over two days switches "Casual Leave" to "Privilege Leave" and removes the
            // casual option. For example, the 1st to the 4th of a month gives 3 and is switched,
            // while the 1st to the 3rd gives 2 and keeps it. Any other case restores all three
            // options.
            if (diff > 2 && findViewById<AutoCompleteTextView>(R.id.drop_down_one).text.toString() == "Casual Leave") {
                findViewById<AutoCompleteTextView>(R.id.drop_down_one).setText("Privilege Leave", false)
                updateLeaveTypeDropdown(listOf("Sick Leave", "Privilege Leave")) // Update dropdown
            } else {
                setupDropOne() // Refresh original dropdown
            }
        }
    }

    /**
     * Absolute whole-day distance between two yyyy-MM-dd strings. It returns 0 if either string is
     * empty.
     */
    private fun calculateDateDifference(startDate: String, endDate: String): Int {
        if (startDate.isEmpty() || endDate.isEmpty()) return 0
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val start = sdf.parse(startDate)
        val end = sdf.parse(endDate)

        val diff = end.time - start.time
        return abs(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt())
    }

    /**
     * Turns a dd-MMM-yyyy string into yyyy-MM-dd. Unparseable input is logged and returns an empty
     * string instead of throwing.
     */
    private fun convertDateFormatToServerFormat(originalDate: String): String {
        val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        return try {
            val date = inputFormat.parse(originalDate)
            outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Both the text field and its icon open the same picker. Start pickers always open on today
     * with no limit. End pickers open on today with a minimum date.
     */
    private fun setupDateClicks() {
        // Setup start date click
        findViewById<AppCompatEditText>(R.id.start_date).setOnClickListener {
            myCalendar = Calendar.getInstance()
            selectedDate = findViewById<AppCompatEditText>(R.id.start_date)
            DatePickerDialog(
                this, date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        findViewById<ImageButton>(R.id.start_date_img).setOnClickListener {
            myCalendar = Calendar.getInstance()
            selectedDate = findViewById<AppCompatEditText>(R.id.start_date)
            DatePickerDialog(
                this, date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
// Setup end date click with min date validation
        findViewById<AppCompatEditText>(R.id.end_date).setOnClickListener {
            // The previous myCalendar is kept before it is replaced. It holds the last date picked
            // in any picker, with the time of day from when that picker opened, and it becomes the
            // minimum selectable date.
            val oldCalendar = myCalendar
            myCalendar = Calendar.getInstance()
            selectedDate = findViewById<AppCompatEditText>(R.id.end_date)

            val dialog = DatePickerDialog(
                this, date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )

            // Set minimum date to prevent end date before start date
            if (oldCalendar != null) {
                dialog.datePicker.minDate = oldCalendar.timeInMillis
            }
            dialog.show()
        }
        findViewById<ImageButton>(R.id.end_date_img).setOnClickListener {
            // Same as the end field's handler. The minimum comes from whichever calendar the
            // previous picker opening created.
            val oldCalendar = myCalendar
            myCalendar = Calendar.getInstance()
            selectedDate = findViewById<AppCompatEditText>(R.id.end_date)

            val dialog = DatePickerDialog(
                this, date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )

            // Set minimum date to prevent end date before start date
            if (oldCalendar != null) {
                dialog.datePicker.minDate = oldCalendar.timeInMillis
            }
            dialog.show()
        }
    }

    // Toolbar Setup
    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Request Leave"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so all menu selections count as handled, not only the home
        // item.
        return true
    }
}
