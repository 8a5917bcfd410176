/*
 * Lets a user attach up to five education certificate images (tenth, twelfth, graduation,
 * post-graduation, other) to a workforce record, by camera or gallery, and saves their URLs
 * through HomeViewModel. On create it builds the API, database, repository and view model, loads
 * any saved record into the five image slots, and wires the clicks. Tapping a slot sets Flag to
 * that slot's key. The camera or gallery result callback and then uploadImage read Flag to decide
 * which preview and which URL field to fill, and Flag and the camera file path are kept across
 * recreation. uploadImage computes the final URL locally, stores it in the slot field and enqueues
 * a WorkManager job that does the transfer, while Submit, Update and the delete actions send all
 * five URL fields to the view model at once.
 */
package `in`.soldatia.dlone.hr_policies.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.FullScreenImage
import `in`.soldatia.dlone.activity.HomeModelFactory
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.activity.WFBasicDetailActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.network.responses.AddEducationRequest
import `in`.soldatia.dlone.network.responses.UpdateEducationRequest
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Extends LocationTracker and implements ProgressListener; registering itself as
 * homeViewModel.listener is what routes view-model results to onSuccess here.
 */
class EducationDocuments : LocationTracker(), ProgressListener {

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var sessionManager: SessionManager
    private lateinit var progressBar: ProgressBar
    private lateinit var uploadTenth: RelativeLayout
    private lateinit var uploadTweth: RelativeLayout
    private lateinit var uploadGraduate: RelativeLayout
    private lateinit var uploadpostG: RelativeLayout
    private lateinit var uploadOther: RelativeLayout
    /**
     * Workforce id read from the session when a saved record is loaded, and passed to the view
     * model's fetch.
     */
    private var wfId: Long = 0
    private lateinit var submit: Button
    private lateinit var update: Button
    /**
     * Document id of the saved record, taken from the first response row. It stays 0 until a
     * record loads, and every UpdateEducationRequest sends it.
     */
    private var id: Int = 0
    private var ipAddress: String=""
    /**
     * The five slot URLs are the screen's working state: empty means no image in that slot, and
     * whatever they hold when Submit, Update or a delete runs is what gets sent. uploadImage sets
     * them before the background transfer has finished.
     */
    private var tenthUrl: String= ""
    private var twelfthUrl: String=""
    private var graduationUrl: String=""
    private var postGradUrl: String=""
    private var anyOtherUrl: String=""

    private var remarks: String=""
    /**
     * Absolute path of the file the camera writes to, set by createImageFile and read by the
     * camera result callback. It is saved in onSaveInstanceState because the activity can be
     * recreated while the camera app is in front.
     */
    private var mCurrentPhotoPath: String= ""
    /**
     * Base name without extension that uploadImage puts into the URL and hands to the upload
     * worker; each capture or pick path overwrites it just before uploading.
     */
    private var imageName: String= ""
    private var extension: String= ""
    /**
     * Last URL computed by uploadImage; if APP_MODE matches none of the three modes it keeps its
     * previous value.
     */
    var imageUrl = ""
    /**
     * Slot key, one of tenth, 12th, graduate, post or other. It is set on a slot tap and again
     * inside the bottom sheet, then read by both result callbacks and by uploadImage; any other
     * value makes them skip every slot-specific step.
     */
    var Flag = ""

    override fun onOrderCancel() {
        super.onOrderCancel()
    }

    /**
     * Reached through the view-model listener; shows the status text, then refetches the record so
     * the slots and delete icons are redrawn from fresh data.
     */
    override fun onSuccess(status: String) {
        Toast.makeText(this@EducationDocuments, status, Toast.LENGTH_SHORT).show()
        getEducationDetails()
    }

    override fun onFailure(message: String) {

    }

    override fun onStarted() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the slot key and camera file path before any result callback is delivered, so a
        // photo taken while the activity was destroyed still lands in the right slot.
        if (savedInstanceState != null) {
            Flag = savedInstanceState.getString("Flag") ?: ""
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath") ?: ""
        }
        setContentView(R.layout.activity_education)
        sessionManager = SessionManager(this@EducationDocuments)
        progressBar = findViewById(R.id.pBar)
        setupToolbar()
        // The session token is needed to build the network interceptor; the API, database,
        // repository and factory built here exist only to feed the view model.
        val interceptor = NetworkConnectionInterceptor(this@EducationDocuments,  sessionManager.sessionToken!!)
        val api: MyApi = MyApi(interceptor)
        val appDatabase: AppDatabase = AppDatabase.getDatabase(this@EducationDocuments)
        val repository = UserRepository(api, appDatabase)
        val factory = HomeModelFactory(repository, sessionManager)
        homeViewModel = ViewModelProvider(this, factory).get(
            HomeViewModel::class.java)
        // Without this assignment the view model's results would never reach onSuccess, onFailure
        // or onStarted here.
        homeViewModel.listener = this@EducationDocuments
        // view() must run before events(), which attaches listeners to the lateinit buttons that
        // view() assigns.
        view()
        getEducationDetails()
        events()
    }

    /**
     * Only these two values are saved; the URL fields and record id are not, and after recreation
     * they come back only through getEducationDetails.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("Flag", Flag)
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath)
    }

    /**
     * Binds the submit and update buttons and the five upload layouts; events() relies on these
     * assignments having run.
     */
    private fun view() {
        submit = findViewById(R.id.submit_education)
        update = findViewById(R.id.update_education)
        uploadTenth = findViewById(R.id.uploadTenth)
        uploadTweth = findViewById(R.id.uploadTweth)
        uploadGraduate = findViewById(R.id.uploadGraduate)
        uploadpostG = findViewById(R.id.uploadpostG)
        uploadOther = findViewById(R.id.uploadOther)
    }

    private fun getEducationDetails() {
        // Fetches only when the session's educationUpdate value is non-empty, the same condition
        // that makes Submit refuse; otherwise the slots keep their layout defaults.
        if (sessionManager.educationUpdate?.isNotEmpty()!!) {
            if (sessionManager.educationUpdate != null) {
                wfId = sessionManager.workforceId!!
                homeViewModel.getEducationDetails(wfId)
                // The observer is bound to this activity's lifecycle, and each call to
                // getEducationDetails calls observe again with a new lambda.
                homeViewModel.getEducationResponse().observe(this, { response ->
                    Log.e("Education Size ", "" + response?.size)
                    // Only the first row is used. Its document id feeds later update requests, and
                    // its five URLs replace the local fields, overwriting any local changes not
                    // yet sent.
                    id = response!![0].eduDocumentId!!
                    tenthUrl = response[0].tenthUrl!!
                    twelfthUrl = response[0].twelfthUrl!!
                    graduationUrl = response[0].graduationUrl!!
                    postGradUrl = response[0].postGradUrl!!
                    anyOtherUrl = response[0].anyOtherUrl!!

                    // A non-empty URL is loaded with Picasso over the placeholder, and the slot's
                    // delete icon is shown.
                    if (tenthUrl.isNotEmpty()) {
                        Picasso.get().load(tenthUrl).placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.tenthImage))
                        findViewById<ImageView>(R.id.tenth_delete).visibility = View.VISIBLE

                    }

                    if (twelfthUrl.isNotEmpty()) {
                        Picasso.get().load(twelfthUrl).placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.twethImage))
                        findViewById<ImageView>(R.id.twelth_delete).visibility = View.VISIBLE

                    }

                    if (graduationUrl.isNotEmpty()) {
                        Picasso.get().load(graduationUrl).placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.graduateImage))
                        findViewById<ImageView>(R.id.graduate_delete).visibility = View.VISIBLE

                    }

                    if (postGradUrl.isNotEmpty()) {
                        Picasso.get().load(postGradUrl).placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.postGraduateImage))
                        findViewById<ImageView>(R.id.postG_delete).visibility = View.VISIBLE

                    }

                    if (anyOtherUrl.isNotEmpty()) {
                        Picasso.get().load(anyOtherUrl).placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.otherImage))
                        findViewById<ImageView>(R.id.other_delete).visibility = View.VISIBLE

                    }

                    // An empty URL hides the delete icon and resets the slot to the placeholder,
                    // so a slot emptied in the fetched data is also emptied on screen.
                    if(tenthUrl.isEmpty()){
                        findViewById<ImageView>(R.id.tenth_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.tenthImage).setImageResource(R.drawable.house_hold_image)
                    }

                    if(twelfthUrl.isEmpty()){
                        findViewById<ImageView>(R.id.twelth_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.twethImage).setImageResource(R.drawable.house_hold_image)
                    }

                    if(graduationUrl.isEmpty()){
                        findViewById<ImageView>(R.id.graduate_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.graduateImage).setImageResource(R.drawable.house_hold_image)
                    }

                    if(postGradUrl.isEmpty()){
                        findViewById<ImageView>(R.id.postG_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.postGraduateImage).setImageResource(R.drawable.house_hold_image)
                    }

                    if(anyOtherUrl.isEmpty()){
                        findViewById<ImageView>(R.id.other_delete).visibility = View.GONE
                        findViewById<ImageView>(R.id.otherImage).setImageResource(R.drawable.house_hold_image)
                    }
                    // The progress bar made visible by Submit is hidden here once data arrives.
                    progressBar.visibility =View.GONE
                });
            }
        }
    }

    private fun events() {
        submit.setOnClickListener {
            // If the session already marks a record, Submit refuses and points to Update, so a
            // record is added at most once from this screen.
            if (sessionManager.educationUpdate?.isNotEmpty()!!) {
                if (sessionManager.educationUpdate != null) {
                    Toast.makeText(this,"Data is already added please update only...", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            progressBar.visibility=View.VISIBLE
            // At least one of the first four URLs is required; a record with only anyOtherUrl set
            // is rejected here.
            if (tenthUrl.isEmpty() && twelfthUrl.isEmpty() && graduationUrl.isEmpty() && postGradUrl.isEmpty()) {
                Toast.makeText(
                    this@EducationDocuments, "Please upload any certificate", Toast.LENGTH_SHORT
                )
                    .show()
                progressBar.visibility = View.GONE
            } else {
                // Sends the workforce id with all five URLs. The progress bar stays visible until
                // a refetch through onSuccess hides it.
                val educationRequest = AddEducationRequest(
                    sessionManager.workforceId,
                    tenthUrl,
                    twelfthUrl,
                    graduationUrl,
                    postGradUrl,
                    anyOtherUrl,
                    remarks,
                    ipAddress
                )
                homeViewModel.saveEducationDetails(educationRequest)
            }
        }

        update.setOnClickListener {
            // Update sends the five fields as they stand, even if all are empty, together with the
            // id of the loaded record.
            val updateEducationRequest = UpdateEducationRequest(
                id,
                tenthUrl,
                twelfthUrl,
                graduationUrl,
                postGradUrl,
                anyOtherUrl,
                remarks,
                ipAddress
            )
            homeViewModel.updateEducationCertificate(updateEducationRequest)
        }

        // Delete icons ask for confirmation through openDialogBox; the numbers 1 to 5 are slot
        // positions in the same order as the URL fields.
        findViewById<ImageView>(R.id.tenth_delete).setOnClickListener {  openDialogBox(1) }
        findViewById<ImageView>(R.id.twelth_delete).setOnClickListener {  openDialogBox(2) }
        findViewById<ImageView>(R.id.graduate_delete).setOnClickListener {  openDialogBox(3) }
        findViewById<ImageView>(R.id.postG_delete).setOnClickListener {  openDialogBox(4) }
        findViewById<ImageView>(R.id.other_delete).setOnClickListener {  openDialogBox(5) }

        // Setting Flag here and again in openDialog keeps the slot key current for whichever
        // result callback fires later.
        findViewById<ImageView>(R.id.tenthImage).setOnClickListener {
            Flag= "tenth"
            openDialog("tenth")
        }

        findViewById<ImageView>(R.id.twethImage).setOnClickListener {
            Flag= "12th"
            openDialog("12th")
        }

        findViewById<ImageView>(R.id.graduateImage).setOnClickListener {
            Flag= "graduate"
            openDialog("graduate")
        }

        findViewById<ImageView>(R.id.postGraduateImage).setOnClickListener {
            Flag= "post"
            openDialog("post")
        }

        findViewById<ImageView>(R.id.otherImage).setOnClickListener {
            Flag= "other"
            openDialog("other")
        }


        // Each overflow menu passes its slot's current URL, its anchor view, the same 1 to 5
        // position and a display name to showPopus.
        findViewById<ImageView>(R.id.menu_tenth).setOnClickListener {
            showPopus(tenthUrl,findViewById<ImageView>(R.id.menu_tenth),1, "Tenth")
        }

        findViewById<ImageView>(R.id.menu_twelth).setOnClickListener {
            showPopus(twelfthUrl,findViewById<ImageView>(R.id.menu_twelth),2, "Twelth")
        }

        findViewById<ImageView>(R.id.menu_panCard).setOnClickListener {
            showPopus(graduationUrl,findViewById<ImageView>(R.id.menu_panCard),3, "Graduate")
        }

        findViewById<ImageView>(R.id.menu_post_graduate).setOnClickListener {
            showPopus(postGradUrl,findViewById<ImageView>(R.id.menu_post_graduate),4,"PostGraduate")
        }

        findViewById<ImageView>(R.id.menu_other).setOnClickListener {
            showPopus(anyOtherUrl,findViewById<ImageView>(R.id.menu_other),5,"Anyother")
        }

    }


    private fun openDialogBox(index:Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Delete")
        builder.setMessage("Do you want to delete image ?")
        // On YES the chosen slot is cleared locally and the update is sent at once with all five
        // fields; an index outside 1 to 5 changes nothing.
        builder.setPositiveButton("YES") { dialog, which ->
            when (index) {
                1 -> {
                    tenthUrl = ""
                    findViewById<ImageView>(R.id.tenthImage).setImageResource(R.drawable.house_hold_image)
                    // The field is cleared before deleteImages builds its request, so the request
                    // carries the empty value for this slot.
                    deleteImages()
                    dialog.dismiss()
                }
                2 -> {
                    twelfthUrl = ""
                    findViewById<ImageView>(R.id.twethImage).setImageResource(R.drawable.house_hold_image)
                    deleteImages()
                    dialog.dismiss()
                }
                3 -> {
                    graduationUrl = ""
                    findViewById<ImageView>(R.id.graduateImage).setImageResource(R.drawable.house_hold_image)
                    deleteImages()
                    dialog.dismiss()
                }
                4 -> {
                    postGradUrl = ""
                    findViewById<ImageView>(R.id.postGraduateImage).setImageResource(R.drawable.house_hold_image)
                    deleteImages()
                    dialog.dismiss()
                }
                5 -> {
                    anyOtherUrl = ""
                    findViewById<ImageView>(R.id.otherImage).setImageResource(R.drawable.house_hold_image)
                    deleteImages()
                    dialog.dismiss()
                }
                else -> {
                }
            }
        }
        builder.setNegativeButton("NO") { dialog, which ->
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Sends the current five URLs as an update for the loaded record id; a slot is removed on the
     * server side only by being empty in this request.
     */
    private fun deleteImages() {
        val educationRequest = UpdateEducationRequest(
            id,
            tenthUrl,
            twelfthUrl,
            graduationUrl,
            postGradUrl,
            anyOtherUrl,
            remarks,
            ipAddress
        )
        homeViewModel.updateEducationCertificate(educationRequest)
    }

    private fun openDialog(s:String) {
        // Bottom sheet offering camera or gallery for slot s; both options store s in Flag and
        // dismiss the sheet before going on.
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_camera_activity)
        dialog.findViewById<RelativeLayout>(R.id.rlcamera)
            ?.setOnClickListener {
                Flag =s
                dialog.dismiss()
                // On every SDK, a tap without the camera permission only requests it and does not
                // open the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this@EducationDocuments,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takeImages()
                } else if (ActivityCompat.checkSelfPermission(this@EducationDocuments,Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
                ) {  ActivityCompat.requestPermissions(this@EducationDocuments,arrayOf(Manifest.permission.CAMERA),Constants.CAMERA) }
                else {
                    takeImages()
                }
            }
        dialog.findViewById<ImageView>(R.id.ivCloseIcon)
            ?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<RelativeLayout>(R.id.rlGallery)
            ?.setOnClickListener {
                Flag =s
                dialog.dismiss()
                val intent: Intent
                // From API 33 the document picker opens with no storage permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "image/*"
                    }
                    startGalleryLocation.launch(intent)
                } else if (ActivityCompat.checkSelfPermission(this@EducationDocuments, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // Below API 33 without storage permission, this tap only asks for the
                    // permission and does not open the picker, so the user has to tap again.
                    ActivityCompat.requestPermissions(
                        this@EducationDocuments,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        Constants.STORAGE_PERMISSION)
                } else {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "image/*"
                    }
                    startGalleryLocation.launch(intent)
                }
            }
        dialog.show()
    }

    private fun takeImages() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Take Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // The camera writes its full-size output to this file through a FileProvider URI. The
            // authority is the package name plus .fileprovider, which has to match a provider the
            // app declares.
            val photoFile = createImageFile()
            // Continue only if the File was successfully created
            if (photoFile != null) { intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile))
                // The result arrives in startCameraLocation, which reads the path that
                // createImageFile just stored.
                startCameraLocation.launch(intent)
            }
        } catch (e: java.lang.Exception) {
            // Any failure, such as FileProvider rejecting a path outside its configured roots, is
            // only printed, and the camera does not open.
            e.printStackTrace()
        }
    }
    ///picture capture from camera
    private fun createImageFile(): File {
        // The name is JPEG_ plus a yyyyMMdd_HHmmss timestamp plus __C_.jpg, so two captures within
        // the same second get the same name.
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(java.util.Date())
        imageName =
            "JPEG_" + timeStamp + "__C" + "_" + ".jpg"
        // The target folder is DCIM/DLONE/Images in public external storage; mkdirs creates each
        // missing level.
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        var mediaStorageDir: File? = File(storageDir, "DLONE")
        if (mediaStorageDir?.exists() == false) {
            mediaStorageDir.mkdirs()
        }
        mediaStorageDir = File(mediaStorageDir, "Images")
        if (mediaStorageDir?.exists() == false) {
            mediaStorageDir.mkdirs()
        }
        val file = File(mediaStorageDir, imageName)
        // Only the path is produced here; the camera app writes the file, and the callback reads
        // it back through this field.
        mCurrentPhotoPath = file.absolutePath
        Log.e("current image path ",mCurrentPhotoPath)
        return file
    }
    /**
     * Shows a slot's overflow menu. downloadHR opens a full-screen viewer, and removeHR clears the
     * slot without confirmation and sends the update at once. The listener returns true for every
     * item, marking the click as handled.
     */
    private fun showPopus(
        imageR: String,
        view: ImageView,
        position:Int,
        name:String
    ) {
        val menu = PopupMenu(this@EducationDocuments, view)
        menu.menuInflater.inflate(R.menu.hr_menu, menu.menu)
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.downloadHR -> {
                    // The URL string is split on the pipe character, so a single URL becomes a
                    // one-element array; the raw string and the slot name are passed as well.
                    val imageUrls = imageR.split("|")
                    val intent =
                        Intent(this@EducationDocuments, FullScreenImage::class.java)
                    intent.putExtra("imageUrl", imageUrls.toTypedArray())
                    intent.putExtra("online", true)
                    intent.putExtra("Image", imageR)
                    intent.putExtra("ImageName", name)
                    startActivity(intent)
                }
                R.id.removeHR ->{
                    Toast.makeText(this@EducationDocuments, "deleted", Toast.LENGTH_SHORT).show()
                    // Uses the same position-to-slot mapping as openDialogBox, then sends all five
                    // fields with the loaded id.
                    when (position) {
                        1 -> {
                            tenthUrl = ""
                            findViewById<ImageView>(R.id.tenthImage).setImageResource(R.drawable.house_hold_image)
                        }
                        2 -> {
                            twelfthUrl = ""
                            findViewById<ImageView>(R.id.twethImage).setImageResource(R.drawable.house_hold_image)
                        }
                        3 -> {
                            graduationUrl = ""
                            findViewById<ImageView>(R.id.graduateImage).setImageResource(R.drawable.house_hold_image)
                        }
                        4 -> {
                            postGradUrl = ""
                            findViewById<ImageView>(R.id.postGraduateImage).setImageResource(R.drawable.house_hold_image)
                        }
                        5 -> {
                            anyOtherUrl = ""
                            findViewById<ImageView>(R.id.otherImage).setImageResource(R.drawable.house_hold_image)
                        }
                        else -> {
                        }
                    }
                    val updateEducationRequest = UpdateEducationRequest(
                        id,
                        tenthUrl,
                        twelfthUrl,
                        graduationUrl,
                        postGradUrl,
                        anyOtherUrl,
                        remarks,
                        ipAddress
                    )
                    homeViewModel.updateEducationCertificate(updateEducationRequest)
                }
            }
            true
        }
        menu.show()
    }

    private val READ_REQUEST_CODE = 42

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(io.nlopez.smartlocation.R.id.toolbar)
        toolbar.title = "Education Details"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Every item is reported as handled; only the Up button acts, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. On RESULT_OK it shows the captured file in the slot named by Flag. It then
     * replaces imageName with a timestamp, the user id and a slot tag, and uploads the file at
     * mCurrentPhotoPath as .jpg. Cancelled captures do nothing.
     */
    private val startCameraLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Handle the Intent
                when(Flag){
                    "tenth"->{
                        try {
                            val imageView: ImageView = findViewById(R.id.tenthImage)
                            setImages(imageView,mCurrentPhotoPath)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@EducationDocuments,"Image upload issue",Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        // For user id 17 this gives JPEG_<timestamp>_17_tenthimages_C, and the
                        // uploaded URL ends in that name plus .jpg.
                        imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "tenthimages" + "_" +"C"
                    }
                    "12th"->{
                        try {
                            val imageView: ImageView = findViewById(R.id.twethImage)
                            setImages(imageView,mCurrentPhotoPath)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@EducationDocuments,
                                "Image upload issue", Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "12thimages" + "_" +"C"
                    }
                    "graduate"->{
                        try {
                            val imageView: ImageView = findViewById(R.id.graduateImage)
                            setImages(imageView,mCurrentPhotoPath)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@EducationDocuments,
                                "Image upload issue", Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "graduateimages" + "_" +"C"
                    }
                    "post"->{
                        try {
                            val imageView: ImageView = findViewById(R.id.postGraduateImage)
                            setImages(imageView,mCurrentPhotoPath)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@EducationDocuments,
                                "Image upload issue", Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "postImages" + "_" +"C"
                    }
                    "other"->{
                        try {
                            val imageView: ImageView = findViewById(R.id.otherImage)
                            setImages(imageView,mCurrentPhotoPath)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@EducationDocuments,
                                "Image upload issue", Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "otherImages" + "_" +"C"
                    }
                }
                extension  =".jpg"
                // Runs even when Flag matched no slot; imageName then keeps the createImageFile
                // name and no URL field is set.
                uploadImage(mCurrentPhotoPath,extension,2)
            }
        }


    /**
     * On RESULT_OK passes the picked document's URI to dumpImageMetaData; the result intent has to
     * be present.
     */
    private val startGalleryLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Handle the Intent
                 result.data!!.also { data -> val uri= data.data
                     Log.i("Image URI", "Uri: $uri")
                     dumpImageMetaData(uri)
                 }
            }
        }



    /**
     * Reads the picked document's display name and size, resolves it to a file path with
     * Utils.getFilePath, shows it in the slot named by Flag and uploads it. Only the first row is
     * used, and an empty cursor skips all of this.
     */
    fun dumpImageMetaData(uri: Uri?) {
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null, null)

        try {
            cursor?.let {
                // moveToFirst() returns false if the cursor has 0 rows. Very handy for
                // "if there's anything to look at, look at it" conditionals.
                if (it.moveToFirst()) {

                    // Note it's called "Display Name".  This is
                    // provider-specific, and might not necessarily be the file name.
                    val displayName =
                        it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    Log.i("Upload", "Display Name: $displayName")
                    try {
                        // This name and extension are provisional: with a recognised Flag both are
                        // replaced below, and extension is set to .jpg in every case.
                        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName = "JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_" +"G"
                        // For scan.png, lastIndexOf gives 4 and the extension is .png. A name
                        // without a dot makes substring(-1) throw, which is caught here and leaves
                        // extension unchanged.
                        extension = displayName.substring(displayName.lastIndexOf("."))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Log.e("Upload", " Extension $extension")
                    val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
                    // If the size is unknown, the value stored is null.  But since an
                    // int can't be null in Java, the behavior is implementation-specific,
                    // which is just a fancy term for "unpredictable".  So as
                    // a rule, check if it's null before assigning to an int.  This will
                    // happen often:  The storage API allows for remote files, whose
                    // size might not be locally known.
                    val size: String = if (!it.isNull(sizeIndex)) {
                        // Technically the column stores an int, but cursor.getString()
                        // will do the conversion automatically.
                        it.getString(sizeIndex)
                    } else {
                        "Unknown"
                    }
                    Log.i("Upload", "Size: $size")

                    try {
                        // A null path shows a toast and returns from the whole method; the finally
                        // block still closes the cursor.
                        val filePath: String = Utils.getFilePath(this@EducationDocuments, uri) ?: run {
                            Toast.makeText(this@EducationDocuments, "Image upload issue", Toast.LENGTH_SHORT).show()
                            return
                        }
                        Log.e("File PAth ", filePath)
                        when(Flag){
                            "tenth"->{
                                Utils.setPic(findViewById(R.id.tenthImage), filePath)
                                val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                                imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "tenthimages" + "_" +"C"
                            }
                            "12th"->{
                                Utils.setPic(findViewById(R.id.twethImage), filePath)
                                val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                                imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "12thimages" + "_" +"C"
                            }
                            "graduate"->{
                                Utils.setPic(findViewById(R.id.graduateImage), filePath)
                                val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                                imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "graduateimages" + "_" +"C"
                            }
                            "post"->{
                                Utils.setPic(findViewById(R.id.postGraduateImage), filePath)
                                val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                                imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "postImages" + "_" +"C"
                            }
                            "other"->{
                                Utils.setPic(findViewById(R.id.otherImage), filePath)
                                val timeStamp: String =SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                                imageName= "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "otherImages" + "_" +"C"
                            }
                        }

                        extension  =".jpg"
                        // Uploads the resolved file rather than the content URI; Flag decides
                        // which URL field uploadImage fills.
                        uploadImage(filePath,extension,2)

                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }
                }
            }
        } finally {
            cursor!!.close()
        }
    }

    /**
     * Decodes the file at reduced size into imageView. The first pass with inJustDecodeBounds only
     * reads the dimensions, and the second decodes the pixels.
     */
    private fun setImages(imageView:ImageView,mCurrentPhotoPath:String) {
        try {
            // Read the image dimensions
            val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
            val photoW: Int = bmOptions.outWidth
            val photoH: Int = bmOptions.outHeight
            // Determine how much to scale down the image
            val scaleFactor: Int = Math.min(photoW / 1024, photoH / 1024)
            // Decode the image file into a scaled-down Bitmap
            bmOptions.inJustDecodeBounds = false
            // scaleFactor is the smaller of width/1024 and height/1024 in integer division. A
            // 4000x3000 photo gives min(3, 2) = 2 and decodes at 2000x1500; anything under 1024 on
            // a side gives 0, which the decoder treats as 1, full size.
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inPurgeable = true
            // decodeFile returns null if the file cannot be decoded, and setImageBitmap then
            // leaves the view empty.
            val bitmap: Bitmap? = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)

            imageView.setImageBitmap(bitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(
                this@EducationDocuments,
                "Image upload issue", Toast.LENGTH_SHORT
            )
                .show()
        }
    }




    private fun uploadImage(
        imagePath: String,
        extension: String,
        uploadFileType:Int,
    ) {
        // The URL prefix depends on AppController.APP_MODE and is followed by imageName and
        // extension.
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
        }

        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)

        // A picture that cannot be compressed is neither uploaded nor put in a slot.
        val compressedImageFile = try {
            // Compressor writes a reduced copy of the file; that copy, not the original, is the
            // one that gets stamped and uploaded.
            Compressor(this).compressToFile(File(imagePath))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this@EducationDocuments, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }

        // The slot field takes the computed URL before the upload job runs. The stored record
        // changes only when Submit, Update or a delete sends these fields.
        when(Flag){
            "tenth"->{
                tenthUrl= imageUrl
            }
            "12th"->{
                twelfthUrl= imageUrl
            }
            "graduate"->{
                graduationUrl= imageUrl
            }
            "post"->{
                postGradUrl= imageUrl
            }
            "other"->{
                anyOtherUrl= imageUrl
            }
        }

        // location from app
        // Utils.loc2Exif receives lat and lng with the compressed copy's path; the original
        // file at imagePath is passed through unchanged.
        Utils.loc2Exif(compressedImageFile.absolutePath, lat, lng)
        // Worker input is the compressed copy's path, the name and extension that form the URL, a
        // file type of image, and the original path.
        val data = Data.Builder()
            .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
            .putString("KEY_IMAGE_NAME", imageName)
            .putString("KEY_EXTENSION", extension)
            .putString("KEY_FILE_TYPE", "image")
            .putString("KEY_MAIN_IMAGE_PATH", imagePath)
            .build()
        // The job waits for any network connection and then runs once; WorkManager keeps it even
        // if this activity is closed.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val uploadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<ImageUploadWorkers>()
            .setInputData(data)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(this).enqueue(uploadWorkRequest)
    }

    companion object {
        var mbitmap: Bitmap? = null
    }


}
