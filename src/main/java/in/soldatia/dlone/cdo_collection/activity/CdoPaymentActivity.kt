/*
 * Records a field payment against either a payee's outstanding balance or a pending order, by
 * cash, cheque or an online checkout. onCreate reads the Intent extras to choose the flow: a
 * non-empty ACTIVITY_ADAPTER extra means an order, otherwise a collectionModel payee whose balance
 * is fetched before submit is enabled. The submit handler validates the form and stamps
 * transactionId. It then either posts straight to the collection endpoint or opens
 * MakePaymentActivity, whose outcome comes back through startForResult and the status and response
 * held by sessionManager. A photo from CameraLocationActivity sets imageUrl at once, is recorded
 * in offline storage and uploaded by a WorkManager job, so the payment can post the URL before the
 * upload finishes. The request ends in a success or failure dialog, and the success dialog leads
 * on to a history screen.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import id.zelory.compressor.Compressor

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.WFBasicDetailActivity
import `in`.soldatia.dlone.camera_activity.CameraLocationActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.sales_module.activities.PaymentHistoryActivity
import `in`.soldatia.dlone.sales_module.models.CollectionModel
import `in`.soldatia.dlone.storage.OfflineStorage

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

/**
 * Extends LocationTracker, whose static lat and lng are passed to the camera screen and written
 * into the compressed photo's EXIF.
 */
class CdoPaymentActivity : LocationTracker() {

    /**
     * Set from the class's simple name at the start of onCreate; the spinner listener and the
     * request logging read it afterwards.
     */
    lateinit var TAG: String
    /**
     * Upper bound for the entered amount, compared after truncating to Int. In the collection flow
     * it is the fetched outstanding balance; in the order flow it is the order's pending amount.
     * It stays 0.0 if neither is set.
     */
    var balance = 0.0
    var myFormat = "yyyy-MM-dd HH:mm:ss"
    var dateFormat = "dd-MMM-yyyy"
    /**
     * Points at the Calendar created when the date field is tapped, and the date-set listener
     * writes into it, so it is null until the field has been tapped once.
     */
    var myCalendar: Calendar? = null
    /**
     * sdf produces the value posted as collectionDate, while displayDateFormat only fills the
     * visible date field; both use Locale.ENGLISH so digits and month abbreviations do not follow
     * the device locale.
     */
    var sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
    var displayDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    lateinit var parent: CoordinatorLayout
    lateinit var collectionModel: CollectionModel
    lateinit var pendingAmount: TextView
    lateinit var submit: Button
    lateinit var sessionManager: SessionManager
    /**
     * Selected spinner index, kept by the item-selected listener; 0 is the "Select Mode"
     * placeholder, and 2 is CHEQUE only in CDO_PAYMENT_MODE.
     */
    var position: Int = 0

    private var orderId: Long = 0
    /**
     * Assigned on each valid submit as "<userId>_<currentTimeMillis>", e.g. userId 42 at millis
     * 1234 gives "42_1234". The result launcher and both request builders read it, so it must be
     * set before MakePaymentActivity is launched.
     */
    private lateinit var transactionId: String
    private var extension: String = ""
    /**
     * Remote URL of the captured photo, set in uploadImage before the upload runs and sent as
     * imageUrl in both requests; it is empty when no photo was taken.
     */
    var imageUrl: String = ""
    var dateTimeStamp: String = ""
    var displayDate: String = ""
    /**
     * Local path of the last photo, either returned by CameraLocationActivity as the "path" extra
     * or set by createFile.
     */
    private var mCurrentPhotoPath = ""
    private var imageName: String = ""
    /**
     * The order flow and the non-CDO flow offer only ONLINE; index 0 in both arrays is a
     * placeholder that submit rejects.
     */
    private val DLE_PAYMENT_MODE =
        arrayOf<String?>("Select Mode", "ONLINE")
    private val CDO_PAYMENT_MODE = arrayOf<String?>(
        "Select Mode",
        "CASH",
        "CHEQUE",
        "ONLINE"
    )
    /**
     * Defaults to true when the extra is absent; false limits the date picker to today, uses
     * DLE_PAYMENT_MODE and shows the invoice-history link.
     */
    private var isCdoCollection: Boolean = true
    /**
     * Non-empty only when the launching Intent carries an ACTIVITY_ADAPTER string. That switches
     * onCreate, the toolbar title, the payment launch and the success dialog to the order flow.
     */
    private var adapterTag: String = ""
    private var orderPending: String = ""
    /**
     * Set to "camera" before the camera screen is launched, and cleared when onActivityResult
     * consumes a camera result.
     */
    private var fileType: String = ""

    /**
     * Handles the return from MakePaymentActivity. The result code is only logged: the outcome is
     * read from sessionManager's stored tag, status and response, and the tag decides between the
     * order request and the collection request.
     */
    var startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            run {
                Log.e("GET payu response ", "" + result.resultCode)

                // The tag comparison ignores case; any other tag, including the empty one written
                // after a successful post, routes to makePaymentRequest.
                if (sessionManager.getpayUTag().equals("ACTIVITY_ADAPTER", ignoreCase = true)) {
                    if (sessionManager.getpayuResponse() == null || sessionManager.getpayuResponse().isNotEmpty()) {
                        // The txnId posted is the one the checkout was opened with.
                        makePaymentRequestOder(
                            transactionId,
                            sessionManager.getpayustatus(),
                            sessionManager.getpayuResponse()
                        )
                    }
                } else {
                    if (sessionManager.getpayuResponse() == null || sessionManager.getpayuResponse().isNotEmpty()) {
                        makePaymentRequest(
                            transactionId,
                            sessionManager.getpayustatus(),
                            sessionManager.getpayuResponse()
                        )
                    }
                }
            }
        }

    /**
     * Receives the photo from CameraLocationActivity. The file path comes back as the "path"
     * extra, but the preview comes from the shared companion mbitmap rather than from the file. A
     * non-OK result leaves the previous photo and imageUrl untouched.
     */
    var startCameraLocation: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            run {
                if (result.resultCode == RESULT_OK) {
                    mCurrentPhotoPath = result.data!!.getStringExtra("path")!!
                    findViewById<ImageView>(R.id.image_view).setImageBitmap(mbitmap)
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    // Example: userId 42 gives "JPEG_<yyyyMMdd_HHmmss>_42_cdoimages_C", and
                    // uploadImage appends extension ".jpg" to build the remote name.
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_cdoimages_" + "C"
                    extension = ".jpg"
                    uploadImage(mCurrentPhotoPath, extension, 2)
                }
            }
        }

    /**
     * Runs when a date is picked in the dialog opened by the date field. myCalendar is set to that
     * dialog's Calendar right after show(), so it is non-null here. Only year, month and day are
     * replaced, so the time of day is the moment the dialog opened. DatePicker's zero-based month
     * maps directly onto Calendar.MONTH.
     */
    var datePickerDialog: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            myCalendar!!.set(Calendar.YEAR, year)
            myCalendar!!.set(Calendar.MONTH, monthOfYear)
            myCalendar!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            dateTimeStamp = sdf.format(myCalendar!!.time)
            val date = findViewById<EditText>(R.id.date)
            date.setText(displayDateFormat.format(myCalendar!!.time))
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.acttivity_cdo_payment)
        parent = findViewById(R.id.parent)
        sessionManager = SessionManager(this)
        // Requests at once the storage or media permissions that permissions() picks for this SDK
        // level.
        ActivityCompat.requestPermissions(this, permissions(), 1)

        TAG = CdoPaymentActivity::class.simpleName.toString()
        pendingAmount = findViewById(R.id.pending_amount)
        submit = findViewById(R.id.submit)

        // With a collectionModel, submit stays disabled until getOutstandingBalance gets a success
        // response, so the balance cap is known before any amount is accepted.
        if (null != intent && intent.hasExtra("collectionModel")) {
            collectionModel = intent.getSerializableExtra("collectionModel") as CollectionModel
            submit.isEnabled = false
            getOutstandingBalance()
        }

        if (null != intent && intent.hasExtra("isCdoCollection")) {
            isCdoCollection = intent.getBooleanExtra("isCdoCollection", true)
        }

        if (isCdoCollection) {
            // A missing extra leaves the tag empty: the collection flow.
            adapterTag = intent.getStringExtra("ACTIVITY_ADAPTER") ?: ""
            // Invoice history is hidden in every CDO case and shown only when isCdoCollection is
            // false.
            findViewById<TextView>(R.id.invoide_history).visibility = View.GONE
            if (adapterTag.isNotEmpty()) {
                val paymentAdapter = ArrayAdapter(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    DLE_PAYMENT_MODE
                )

                paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<AppCompatSpinner>(R.id.payment_mode).adapter = paymentAdapter
                // Example: extra "1500" shows ₹1500 and sets balance to 1500.0; the string must be
                // a whole number for toInt to parse it.
                orderPending = intent.getStringExtra("amount")!!
                pendingAmount.text = "\u20b9" + orderPending.toInt()
                balance = orderPending.toDouble()
                // Defaults to 0 when the extra is missing. It is sent with the order payment and
                // passed on to the history screen.
                orderId = intent.getLongExtra("orderId", 0)
            } else {
                val paymentAdapter = ArrayAdapter(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    CDO_PAYMENT_MODE!!
                )

                paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<AppCompatSpinner>(R.id.payment_mode).adapter = paymentAdapter
            }

        } else {
            val paymentAdapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,
                DLE_PAYMENT_MODE!!
            )

            paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<AppCompatSpinner>(R.id.payment_mode).adapter = paymentAdapter

        }


        // Called only after adapterTag has been read, because the title depends on it; with an
        // empty tag it also needs collectionModel to be set.
        setupToolbar()

        findViewById<EditText>(R.id.date).setOnClickListener { view: View? ->
            val calendar: Calendar = Calendar.getInstance()
            // The second argument resolves to the datePickerDialog listener field, because the
            // local of the same name is not in scope inside its own initializer. The dialog opens
            // on today's date.
            val datePickerDialog = DatePickerDialog(
                this@CdoPaymentActivity, datePickerDialog, calendar
                    .get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Outside the CDO flow, min and max are both the current time, so today is the only
            // date that can be picked.
            if (!isCdoCollection) {
                datePickerDialog.datePicker.minDate = System.currentTimeMillis()
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            }
            datePickerDialog.show()
            // Assigned after show() but before any pick can fire the listener, which dereferences
            // it.
            myCalendar = calendar
        }

        // Checks run in order and only the first failure is reported. Example with balance
        // 1500.75: amount "5" stops at the Rs. 10 minimum, "1501" exceeds balance.toInt() of 1500
        // and gets the language-map error, and "1500" passes. A cheque (index 2) also needs
        // exactly six characters, so "12345" is refused.
        submit.setOnClickListener { view: View? ->
            if (position == 0) {
                Snackbar.make(parent, "Please Select Payment Mode", Snackbar.LENGTH_SHORT).show()
            } else if (position == 2 && (findViewById<EditText>(R.id.cheque_no).text.isEmpty())) {
                Snackbar.make(parent, "Please Enter Cheque Number", Snackbar.LENGTH_SHORT).show()
            } else if (position == 2 && (findViewById<EditText>(R.id.cheque_no).text.toString().length != 6)) {
                Snackbar.make(parent, "Cheque Number should be 6", Snackbar.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.amount).text.isEmpty()) {
                Snackbar.make(parent, "Please Enter Amount", Snackbar.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.amount).text.toString().toInt() < 10) {
                Snackbar.make(
                    parent,
                    "Entered Amount should be more than Rs. 10",
                    Snackbar.LENGTH_SHORT
                ).show()
            } else if (findViewById<EditText>(R.id.date).text.isEmpty()) {
                Snackbar.make(parent, "Please Select Date", Snackbar.LENGTH_SHORT).show()
            } else if (balance.toInt() < findViewById<EditText>(R.id.amount).text.toString().toInt()) {
                findViewById<EditText>(R.id.amount).setError(AppController.getLanguageHashMap()["Pending_Amount_Exceed_Error"])
            } else if (findViewById<EditText>(R.id.amount).text.toString().toInt() == 0) {
                findViewById<EditText>(R.id.amount)
                    .error = AppController.getLanguageHashMap()["No_Zero_Amount"]
            } else {
                // Disabled so that a second tap cannot start another payment while this one is in
                // flight.
                submit.isEnabled = false
                transactionId = "${sessionManager.userId}_${System.currentTimeMillis()}"

                // Online payments go through the payment screen; cash and cheque are submitted directly
                if (findViewById<AppCompatSpinner>(R.id.payment_mode).selectedItem.toString() == "ONLINE") {
                    openActivityForResult()
                } else {
                    makePaymentRequest(transactionId, "", "")
                }
            }

        }

        // Opens the payee's invoice list; the link is visible only when isCdoCollection is false.
        findViewById<TextView>(R.id.invoide_history).setOnClickListener {
            val i = Intent(this, InvoiceListActivity::class.java)
            i.putExtra("payeeId", collectionModel.payeeId)
            startActivity(i)
        }

        findViewById<AppCompatSpinner>(R.id.payment_mode).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {


                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    Log.e(
                        TAG,
                        findViewById<AppCompatSpinner>(R.id.payment_mode).selectedItem.toString() + " Position " + i
                    )
                    position = i;
                    // Shows the cheque field for index 2 or a CHEQUE label. The ONLINE-only arrays
                    // have no index 2, so the field stays hidden there.
                    if (position == 2 || findViewById<AppCompatSpinner>(R.id.payment_mode).selectedItem.toString() == "CHEQUE") {
                        findViewById<EditText>(R.id.cheque_no).visibility = View.VISIBLE
                    } else {
                        findViewById<EditText>(R.id.cheque_no).visibility = View.GONE
                    }
                }


                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }


        // Tapping the image starts a photo capture; onRequestPermissionsResult repeats this click
        // after the camera permission is granted.
        findViewById<ImageView>(R.id.image_view).setOnClickListener {
            upload()
        }
    }

    /**
     * Both branches launch MakePaymentActivity through startForResult with the same transactionId.
     * The order branch adds the ACTIVITY_ADAPTER tag, orderId and orderPending. The collection
     * branch passes collectionModel and puts the amount under Constants.AMOUNT instead of
     * "amount".
     */
    private fun openActivityForResult() {
        if (adapterTag.isNotEmpty()) {
            val intent = Intent(this@CdoPaymentActivity, MakePaymentActivity::class.java)
            intent.putExtra(
                "amount",
                findViewById<EditText>(R.id.amount).text.toString()
            )
            intent.putExtra("transactionId", transactionId)
            intent.putExtra("ACTIVITY_ADAPTER", "ACTIVITY_ADAPTER")
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderPending", orderPending)
            startForResult.launch(intent)
        } else {

            val intent = Intent(this@CdoPaymentActivity, MakePaymentActivity::class.java)
            intent.putExtra("collectionModel", collectionModel)
            intent.putExtra(
                Constants.AMOUNT,
                findViewById<EditText>(R.id.amount).text.toString()
            )
            intent.putExtra("transactionId", transactionId)
            startForResult.launch(intent)
        }
    }

    /**
     * On API 33 and above the camera screen is launched without checking CAMERA here. Below that,
     * if CAMERA is not yet granted, it is requested under Constants.CAMERA, and the grant handler
     * clicks the image again to return here.
     */
    private fun upload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fileType = "camera"
            val intent: Intent = Intent(this, CameraLocationActivity::class.java).apply {
                putExtra("lat", LocationTracker.lat)
                putExtra("lng", LocationTracker.lng)
                putExtra("camera", "cdoPayment")
            }
            startCameraLocation.launch(intent)
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), Constants.CAMERA)
        } else {
            fileType = "camera"
            val intent = Intent(this, CameraLocationActivity::class.java)
            intent.putExtra("lat", LocationTracker.lat)
            intent.putExtra("lng", LocationTracker.lng)
            intent.putExtra("camera", "cdoPayment")
            startCameraLocation.launch(intent)
        }
    }

    /**
     * Capture through the system camera: the photo is written to the file from createFile, shared
     * via the "<packageName>.fileprovider" authority, and the result arrives in onActivityResult
     * under Constants.CAPTURE_PHOTO.
     */
    private fun captureImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            try {
                val photoFile = createFile()

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
                    )
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                try {
                    val photoFile = createFile()

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
                        )
                        startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Error occurred while creating the File
                }
            }

        } else {
            try {
                val photoFile = createFile()

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
                    )
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Error occurred while creating the File
            }
        }
    }

    /**
     * Builds the target path under DCIM/DLONE/Images, creating each folder if absent; e.g.
     * workforceId 7 gives "JPEG_<yyyyMMdd_HHmmss>_7_C_.jpg". It records both imageName, with the
     * .jpg suffix, and mCurrentPhotoPath, and onActivityResult later splits that path back into
     * name and extension. The image file itself is not created here.
     */
    @Throws(IOException::class)
    private fun createFile(): File {

        // Create an image file name
        imageName = "JPEG_" + SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.ENGLISH
        ).format(Date()) + "_" + sessionManager.workforceId + "_" + "C" + "_" + ".jpg"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
        var appFolder = File(storageDir, "DLONE")
        if (!appFolder.exists()) {
            appFolder.mkdirs()
        }
        appFolder = File(appFolder, "Images")
        if (!appFolder.exists()) {
            appFolder.mkdirs()
        }
        val image = File(appFolder, imageName)

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Cash and cheque pass an empty status and response. collectionDate is the picked
     * dateTimeStamp, or the send time from Utils.getTimestamp() if no date was picked.
     */
    private fun makePaymentRequest(
        transactionId: String,
        status: String,
        payUResponse: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("payeeId", collectionModel.payeeId)
        jsonObject.put(
            "amount",
            findViewById<EditText>(R.id.amount).text.toString().toDouble()
        )
        jsonObject.put("remarks", findViewById<EditText>(R.id.remarks).text.toString())
        jsonObject.put("collectionDate", if (dateTimeStamp.isNotEmpty()) dateTimeStamp else Utils.getTimestamp())
        // mode is the spinner's label, so CASH, CHEQUE or ONLINE is posted exactly as shown.
        jsonObject.put("mode", findViewById<AppCompatSpinner>(R.id.payment_mode).selectedItem.toString())
        jsonObject.put("imageUrl", imageUrl)
        // An empty cheque field posts an empty string, as cash and online payments do.
        jsonObject.put(
            "chequeNumber",
            if (findViewById<EditText>(R.id.cheque_no).text.isEmpty()) "" else findViewById<EditText>(
                R.id.cheque_no
            ).text.toString()
        )
        jsonObject.put("txnId", transactionId)
        jsonObject.put("status", status)
        jsonObject.put("payuResponse", payUResponse)

        Log.e(TAG, jsonObject.toString())
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST, "https://api.payments.example/mobile/submitMyCollection/v1", jsonObject, Response.Listener { response ->
                    Log.e("CDO Response ", response.toString())
                    // Re-enabled on every response, so a non-success status leaves the form ready
                    // for another try and shows nothing else.
                    submit.isEnabled = true
                    if (response.has("status") && response.getString("status")
                            .equals("success", ignoreCase = true)
                    ) {
                        // Clears the three values the result launcher reads, so they do not carry
                        // over into the next payment.
                        sessionManager.setpayuResponse("")
                        sessionManager.setpayustatus("")
                        sessionManager.setpayUTag("")
                        // Only a status of "Failure", in any case, shows the failed dialog. Cash
                        // and cheque post an empty status and so always reach the success dialog.
                        if (status.equals("Failure", ignoreCase = true)) showFailedDialog(transactionId)
                        else showSuccessDialog(transactionId)
                    }
                }, Response.ErrorListener { error ->
                    error.printStackTrace()
                    submit.isEnabled = true
                }) {
                // Each request sends the JWT session token, the selected language name and id, and
                // the local IP address. The log line drops the Authorization entry so the token is
                // not written to the log.
                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["Authorization"] = "JWT " + sessionManager.sessionToken
                    params["language"] = sessionManager.selectedLanguage
                    params["lang"] = sessionManager.languageId.toString() + ""
                    params["ipAddress"] = Utils.getLocalIpAddress()
                    Log.e(TAG, (params - "Authorization").toString())

                    return params
                }
            }
        // A 30-second timeout with zero retries and a zero backoff multiplier means the request is
        // tried once.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            30 * 1000, 0, 0f
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Cancelable, unlike the success dialog, and its transaction_history view only dismisses it;
     * the activity stays open.
     */
    private fun showFailedDialog(transactionId: String) {
        val mDialog: Dialog
        mDialog = Dialog(this)
        mDialog.setCancelable(true)
        mDialog.setContentView(R.layout.dialog_failed_payment)
        // The dialog is shown only while the activity is not finishing, but its window is styled
        // either way.
        if (!this@CdoPaymentActivity.isFinishing) {
            //show dialog
            mDialog.show()
        }
        mDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        mDialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val transactionHistory = mDialog.findViewById<TextView>(R.id.transaction_history)

        transactionHistory.setOnClickListener {
            mDialog.dismiss()
        }
    }


    /**
     * Not cancelable, so the user leaves it by tapping transaction_history, which opens a history
     * screen and finishes this activity.
     */
    private fun showSuccessDialog(transactionId: String) {
        val mDialog: Dialog
        mDialog = Dialog(this)
        mDialog.setCancelable(false)
        mDialog.setContentView(R.layout.dialog_success_payment)
        if (!this@CdoPaymentActivity.isFinishing) {
            //show dialog
            mDialog.show()
        }
        mDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        mDialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val success_message = mDialog.findViewById<TextView>(R.id.success_message)
        // The amount is read from the form when the dialog is built, not from the posted JSON.
        success_message.setText("Your payment against Transaction no. $transactionId of Rs. ${findViewById<EditText>(R.id.amount).text} has been successful")
        val transactionHistory = mDialog.findViewById<TextView>(R.id.transaction_history)
        transactionHistory.setOnClickListener {
            // The order flow goes to PaymentHistoryActivity with the order id, the pending amount
            // as a Double and an "orderRequisition" marker; otherwise DleTransactionActivity opens
            // for the payee.
            if (adapterTag.isNotEmpty()) {
                val i = Intent(this, PaymentHistoryActivity::class.java)
                i.putExtra(Constants.ORDER_ID, orderId)
                i.putExtra(Constants.PENDING_AMOUNT, orderPending.toDouble())
                i.putExtra("orderRequisition", "orderRequisition")
                startActivity(i)
                mDialog.dismiss()
                finish()
            } else {
                val i = Intent(this, DleTransactionActivity::class.java)
                i.putExtra("payeeId", collectionModel.payeeId)
                startActivity(i)
                mDialog.dismiss()
                finish()
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (adapterTag.isNotEmpty()) {
            toolbar.title = "Order Activity"
        } else {
            toolbar.title = collectionModel.name
        }
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns true for every item, so no item reaches the superclass; only home does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return true
    }

    /**
     * Reads only grantResults[0], which matches the single CAMERA request made by upload(). On a
     * grant, both known codes click the image again, re-entering upload().
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.CAMERA) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                findViewById<ImageView>(R.id.image_view).performClick()
            }
        } else if (requestCode == Constants.STORAGE_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                findViewById<ImageView>(R.id.image_view).performClick()
            }
        }
    }


    /**
     * Three paths: a system-camera capture under Constants.CAPTURE_PHOTO; an OK result while
     * fileType is "camera"; or anything else, which re-enables submit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            Utils.setPic(findViewById(R.id.image_view), mCurrentPhotoPath)
            // Example: ".../Images/JPEG_x_7_C_.jpg" gives imageName "JPEG_x_7_C_" and extension
            // ".jpg"; the path must contain both a slash and a dot.
            imageName = mCurrentPhotoPath.substring(
                mCurrentPhotoPath.lastIndexOf("/") + 1,
                mCurrentPhotoPath.lastIndexOf(".")
            )
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."))
            uploadImage(mCurrentPhotoPath, extension, 2)
        } else if (resultCode == RESULT_OK && fileType.equals("camera", ignoreCase = true)) {
            // Same steps as the startCameraLocation callback; clearing fileType first keeps a
            // later unrelated OK result out of this branch.
            fileType = ""
            mCurrentPhotoPath = data!!.getStringExtra("path")!!
            findViewById<ImageView>(R.id.image_view).setImageBitmap(mbitmap)
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            imageName =
                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_cdoimages_" + "C"
            extension = ".jpg"
            uploadImage(mCurrentPhotoPath, extension, 2)
        } else {
            submit.isEnabled = true
        }
    }

    /**
     * Order payment: payeeId is the logged-in user's id, mode is fixed to ONLINE, and orderId plus
     * salesType "requisition" link it to the order. Submit is re-enabled here only when the
     * request fails.
     */
    private fun makePaymentRequestOder(
        transactionId: String,
        status: String,
        payUResponse: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("payeeId", sessionManager.userId)
        jsonObject.put(
            "amount",
            findViewById<EditText>(R.id.amount).text.toString().toDouble()
        )
        jsonObject.put("remarks", "payment done")
        // Always the send time; a date picked in the form is not used on this path.
        jsonObject.put("collectionDate", Utils.getTimestamp())
        jsonObject.put("mode", "ONLINE")
        jsonObject.put("imageUrl", imageUrl)
        jsonObject.put("chequeNumber", "")
        jsonObject.put("txnId", transactionId)
        jsonObject.put("status", status)
        jsonObject.put("orderId", orderId)
        jsonObject.put("salesType", "requisition")
        jsonObject.put("payuResponse", payUResponse)


        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST, "https://api.payments.example/mobile/submitMyCollection/v1", jsonObject, Response.Listener { response ->
                    Log.e("CDO Response ", response.toString())
                    // A non-success status shows nothing and leaves submit disabled.
                    if (response.has("status") && response.getString("status")
                            .equals("success", ignoreCase = true)
                    ) {
                        sessionManager.setpayuResponse("")
                        sessionManager.setpayustatus("")
                        sessionManager.setpayUTag("")
                        if (status.equals("Failure", ignoreCase = true)) showFailedDialog(transactionId)
                        else showSuccessDialog(transactionId)
                    }
                }, Response.ErrorListener { error ->
                    error.printStackTrace()
                    submit.isEnabled = true
                    Snackbar.make(parent, "Unable to record payment, please try again", Snackbar.LENGTH_SHORT).show()
                }) {
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Authorization"] = "JWT " + sessionManager.sessionToken
                    params["language"] = sessionManager.selectedLanguage
                    params["lang"] = sessionManager.languageId.toString() + ""
                    params["ipAddress"] = Utils.getLocalIpAddress()

                    return params
                }
            }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            30 * 1000, 0, 0f
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }


    /**
     * Sets imageUrl to a fixed per-APP_MODE location named imageName plus extension before any
     * upload, so the payment can post it at once. If APP_MODE matches none of the three constants,
     * imageUrl keeps its previous value.
     */
    private fun uploadImage(imagePath: String, extension: String, uploadFileType: Int) {
        when (AppController.APP_MODE) {
            Constants.PRODUCTION -> {
                imageUrl =
                    "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
            }
            Constants.QUALITY -> {
                imageUrl =
                    "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
            }
            Constants.DEVELOPMENT -> {
                imageUrl =
                    "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
            }
        }
        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)


        // add offline file into offline file database
        `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData(
            getOfflineStorage(
                imageName + extension,
                imagePath,
                2,
                (File(imagePath).length() / 1024).toString().toFloat(),
                imageUrl, 0
            ), this
        )
        // The offline record above is written before compression, using the original file's size
        // in KB by integer division; e.g. 2560 bytes gives 2, then 2.0f. Compressor writes a new
        // file, the current location goes into its EXIF, and the upload job receives both files.
        // An IOException in this block skips the enqueue, while imageUrl and the offline record
        // stay as set.
        try {
            var compressedImageFile = File(imagePath)
            compressedImageFile =
                Compressor(this@CdoPaymentActivity).compressToFile(compressedImageFile)
            Utils.loc2Exif(
                compressedImageFile.absolutePath,
                LocationTracker.lat,
                LocationTracker.lng
            )

            // KEY_IMAGE_PATH carries the compressed file and KEY_MAIN_IMAGE_PATH the uncompressed
            // original; the name and extension match the ones used for imageUrl.
            val data: Data = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                .build()
            // The job waits until any network connection is available, so a photo taken offline
            // uploads later, after this screen may have closed.
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val imageWorkRequest =
                OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                    .setInputData(data)
                    .setConstraints(constraints).build()
            val wm = WorkManager.getInstance(this@CdoPaymentActivity)
            wm.enqueue(imageWorkRequest)
        } catch (e: IOException) {
        }
    }

    /**
     * Maps the arguments onto a new OfflineStorage, marks it unsynced, stamps it with the current
     * time and logs it as JSON.
     */
    private fun getOfflineStorage(
        fileName: String,
        imagePath: String,
        fileType: Int,
        fileSize: Float,
        fileUrl: String,
        downloadStatus: Int
    ): OfflineStorage {
        val offlineStorage = OfflineStorage()
        offlineStorage.setOfflinePath(imagePath)
        offlineStorage.setFileType(fileType)
        offlineStorage.setFileSize(fileSize)
        offlineStorage.setSyncedStatus(false)
        offlineStorage.setOfflineUrl(fileUrl)
        offlineStorage.setFileName(fileName)
        offlineStorage.setCreationTime(Utils.getTimestamp())
        offlineStorage.setDownloadStatus(downloadStatus)
        Log.e("Offline storage Model", Gson().toJson(offlineStorage))
        return offlineStorage
    }

    /**
     * Fetches the payee's balance. Only a success status sets balance, shows it truncated to whole
     * rupees and enables submit; an error or any other status leaves submit disabled. Example:
     * outstanding 2499.9 shows ₹2499 and caps amounts at 2499.
     */
    private fun getOutstandingBalance() {
        val url = "https://api.payments.example/mobile/getBalanceToPay/v1?payeeId=" + collectionModel.payeeId

        val stringRequest: StringRequest =
            object : StringRequest(Request.Method.GET, url, Response.Listener { response ->
                run {
                    Log.e("Response ", response)
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("status") && jsonObject.getString("status")
                            .equals("success", ignoreCase = true)
                    ) {
                        val jsonObject1 = jsonObject.getJSONObject("data")
                        balance = jsonObject1.getDouble("outstanding")
                        jsonObject1.getDouble("payment")
                        pendingAmount.text = "\u20b9" + balance.toInt()
                        submit.isEnabled = true
                    }
                }
            }, Response.ErrorListener { error ->
                run {
                    error.printStackTrace()
                }
            }) {
                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["Authorization"] = "JWT " + sessionManager.sessionToken
                    params["language"] = sessionManager.selectedLanguage
                    params["lang"] = sessionManager.languageId.toString() + ""
                    params["ipAddress"] = Utils.getLocalIpAddress()
                    Log.e("Headers", (params - "Authorization").toString())

                    return params
                }

            }
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30 * 1000, 0, 0f
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Storage permissions used on API 28 and below.
     */
    var storge_permissions = /*28*/arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Used on API 29 to 32, where only read access is requested.
     */
    var storge_permissionQ = /*>=29*/arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Used on API 33 and above, where media permissions replace the storage ones.
     */
    var storge_permissions_33 = arrayOf<String>(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    );

    /**
     * Picks by SDK_INT: on 33 and above the three media permissions, on 28 or lower read and write
     * storage, and on 29 to 32 read only.
     */
    fun permissions():Array<String> {
        var p:Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storge_permissions_33
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            storge_permissions
        } else {
            storge_permissionQ
        }
        return p
    }

    companion object {
        /**
         * Shared across all instances. Both camera callbacks show whatever bitmap it holds as the
         * preview, and a null value clears the image.
         */
        var mbitmap: Bitmap? = null
    }


}
