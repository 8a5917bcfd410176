/*
 * Collects ten document images (joining report, two-sided personal data, mediclaim, GPA, Form 11,
 * two-sided Form 2 and Form F), shows previews, and saves their remote URLs through HomeViewModel.
 * Tapping a preview stores the target slot in Flag and opens a camera/gallery bottom sheet. The
 * matching activity-result callback previews the picture, builds the remote imageName and calls
 * uploadImage. uploadImage compresses the file, writes the predicted remote URL into the slot
 * field and queues an ImageUploadWorkers job. Submit sends all slot fields as a JoiningAddRequest,
 * while update, delete and remove send a JoiningUpdateRequest keyed by id. getJoiningDocuments
 * loads an existing record, and onSuccess runs it again after each save.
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

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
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
import `in`.soldatia.dlone.network.responses.JoiningAddRequest
import `in`.soldatia.dlone.network.responses.JoiningUpdateRequest
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase

import kotlinx.android.synthetic.main.activity_joining_document.*

import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Extends LocationTracker for the lat and lng written into each compressed image. Implements
 * ProgressListener so HomeViewModel can report save results back through onSuccess and onFailure.
 */
class JoiningDocuments : LocationTracker(),ProgressListener {
    private lateinit var sessionManager: SessionManager
    private lateinit var submit: Button
    private lateinit var update: Button
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var joiningButton: RelativeLayout
    private lateinit var joiningImage: ImageView
    private lateinit var gpa: RelativeLayout
    private lateinit var gpaImage: ImageView
    private lateinit var mediclaim: RelativeLayout
    private lateinit var mediclaimImage: ImageView
    private lateinit var personalFront: RelativeLayout
    private lateinit var perFrontImage: ImageView

    private lateinit var personalBack: RelativeLayout
    private lateinit var perBackImage: ImageView
    private var progressBar: ProgressBar? = null

    private lateinit var fromBtn: RelativeLayout
    private lateinit var form11Image: ImageView

    private lateinit var uploadFront2: RelativeLayout
    private lateinit var uploadBac2: RelativeLayout
    private lateinit var form2FrontImage: ImageView
    private lateinit var form2BackImage: ImageView
    private lateinit var uploadFormFront: RelativeLayout
    private lateinit var formFImageView: ImageView
    private lateinit var formFBackImage: ImageView
    /**
     * Server key of the loaded record, taken from joiningKitId in getJoiningDocuments. It stays 0
     * until that load runs, and every JoiningUpdateRequest is built with whatever value it holds
     * at that moment.
     */
    private var id: Int = 0
    companion object{var mbitmap: Bitmap? = null}
    /**
     * Filled from sessionManager.workforceId just before the record is fetched, and used only as
     * the fetch key.
     */
    private var wfId: Long = 0
    /**
     * Each of these ten slot fields holds either a remote image URL or an empty string, and the
     * empty string means the slot has no document. The fields are passed in this fixed order to
     * every add and update request.
     */
    private var joiningReport: String = ""
    private var personalDataFront: String = ""
    private var personalDataBack: String = ""
    private var mediclaimForm: String = ""
    private var gpaForm: String = ""
    private var form11: String = ""
    private var form2Front: String = ""
    private var form2Back: String = ""
    private var formFFront: String = ""
    private var formFBack: String = ""
    /**
     * Absolute path of the file the camera writes into. createImageFile sets it before the capture
     * is launched and the camera callback reads it afterwards, so it is saved across recreation.
     */
    private var mCurrentPhotoPath = ""
    /**
     * Reused for two names: createImageFile gives it the local file name, and the result callbacks
     * then replace it with the remote name that uploadImage appends to the URL.
     */
    private var imageName = ""
    private var extension = ""
    /**
     * Set by uploadImage to the remote address the queued worker is expected to fill. If APP_MODE
     * matches none of the three modes, it keeps the previous value.
     */
    var imageUrl = ""
    /**
     * Slot key shared by the click handlers, both result callbacks and uploadImage. It must still
     * hold the tapped slot when a result arrives, because that is the only way the picture gets
     * routed to its slot.
     */
    var Flag = ""
    private val READ_REQUEST_CODE = 42
    /**
     * Saves Flag and the pending photo path so that a camera result delivered after the activity
     * is recreated can still be routed to the right slot and file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("Flag", Flag)
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The restore happens first so the result callbacks, which may fire right after onCreate,
        // see the saved slot and path.
        if (savedInstanceState != null) {
            Flag = savedInstanceState.getString("Flag") ?: ""
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath") ?: ""
        }
        setContentView(R.layout.activity_joining_document)
        sessionManager = SessionManager(this)
        progressBar = findViewById(R.id.pBar)
        setupToolbar()
        view()
        // sessionToken is asserted non-null, so a session without a token fails here before any
        // view model exists.
        val apiService = MyApi(NetworkConnectionInterceptor(this,sessionManager.sessionToken!!))
        val appDatabase = AppDatabase.getDatabase(this)
        val repository = UserRepository(apiService, appDatabase)
        val factory = HomeModelFactory(repository, sessionManager)
        homeViewModel =
           ViewModelProvider(this, factory).get(HomeViewModel::class.java)

        // The listener is set before the first load so that the success and failure callbacks of
        // that load already reach this activity.
        homeViewModel.listener = this
        // Must come after view() and the view model setup, because the observer writes into the
        // views found by view() and uses homeViewModel.
        getJoiningDocuments()
        events()

    }

    /**
     * Uses the toolbar as the action bar with an up arrow, and onOptionsItemSelected turns that
     * arrow into a back press.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Joining Documents"
        toolbar.setTitleTextColor(Color.BLACK)
        this.setSupportActionBar(toolbar)
        //Setup Action Bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val actionBar: ActionBar = this.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Returns true for every item, so no menu item is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
    /**
     * Binds the containers and preview ImageViews by id. events() and the result callbacks need
     * these lateinit fields, so this must run before them.
     */
    private fun view(){
        submit = findViewById(R.id.submit_joining)
        update = findViewById(R.id.update_joining)
        joiningButton = findViewById(R.id.upload_joiningform)
        joiningImage = findViewById(R.id.joining_image)
        personalFront = findViewById(R.id.upload_personal_front)
        perFrontImage = findViewById(R.id.personal_image_front)

        personalBack = findViewById(R.id.upload_personal_back)
        perBackImage = findViewById(R.id.personal_image_back)

        mediclaim = findViewById(R.id.upload_mediclaim)
        mediclaimImage = findViewById(R.id.mediclaim_image)

        gpa = findViewById(R.id.upload_gpa)
        gpaImage= findViewById(R.id.gpa_image)

        fromBtn = findViewById(R.id.upload_from11)
        form11Image = findViewById(R.id.form11_image)

        uploadFront2 = findViewById(R.id.upload_form2_front)
        uploadBac2 = findViewById(R.id.upload_form2_back)
        form2FrontImage = findViewById(R.id.form2_front)
        form2BackImage = findViewById(R.id.form2_back)

        uploadFormFront = findViewById(R.id.upload_formF_front)
        formFImageView = findViewById(R.id.formF_front)
        formFBackImage = findViewById(R.id.formF_back)
    }
    /**
     * Wires submit and update, and gives every slot three controls. The preview opens the picker,
     * the menu icon opens the view/remove popup, and the delete icon opens a confirm dialog.
     */
    private fun events(){
        submit.setOnClickListener{
            // An already-saved record is marked by a non-empty joiningUpdate in the session. In
            // that case submit only shows a message and the add request is not sent.
            if(sessionManager.joiningUpdate.length != 0 && sessionManager.joiningUpdate != null){
                Toast.makeText(this,"Kyc Data is already entered you can now only update..",Toast.LENGTH_SHORT).show()
            }else{
                progressBar!!.visibility = View.VISIBLE
                // Sends the current slot values as a new record for this workforce id, including
                // any still-empty slots. The progress bar stays visible until onSuccess hides it.
                val  addRequest = JoiningAddRequest(sessionManager.workforceId, joiningReport,
                    personalDataFront, personalDataBack, mediclaimForm, gpaForm, form11, form2Front,form2Back,formFFront,formFBack)
                homeViewModel.saveJoiningDetails(addRequest)
            }

        }
        // Sends the slots against the loaded id. The image files were already queued by
        // uploadImage when they were picked, so this only stores their URLs.
        update.setOnClickListener{
            progressBar!!.visibility = View.GONE
            val  updateRequest = JoiningUpdateRequest(id, joiningReport,
                personalDataFront,personalDataBack, mediclaimForm, gpaForm,
                form11,form2Front,form2Back,formFFront, formFBack)
                homeViewModel.UpdateJoiningDetails(updateRequest)
        }

        // Each picker listener sets Flag before opening the sheet, and openDialog sets it again
        // from its argument, so both hold the same slot key.
        joiningImage.setOnClickListener{
            Flag = "Joining"
            openDialog("Joining")
        }
        // These synthetic view references resolve to the same layout ids that view() binds, for
        // example personal_image_front and perFrontImage.
        personal_image_front.setOnClickListener{
            Flag = "personalFront"
            openDialog("personalFront")
        }
        personal_image_back.setOnClickListener {
            Flag = "personalBack"
            openDialog("personalBack")
        }
        mediclaim_image.setOnClickListener {
            Flag = "mediclaimForm"
                openDialog("mediclaimForm")
        }
        gpa_image.setOnClickListener {
            Flag = "gpaForm"
                openDialog("gpaForm")
        }
        form11_image.setOnClickListener {
            Flag = "Form11"
                openDialog("Form11")
        }
        form2_front.setOnClickListener {
            Flag = "personalFront2"
                openDialog("personalFront2")
        }
        form2_back.setOnClickListener {
            Flag = "uploadBack2"
                openDialog("uploadBack2")
        }
        formF_front.setOnClickListener {
            Flag = "uploadFormFront"
                openDialog("uploadFormFront")
        }
        formF_back.setOnClickListener {
            Flag = "uploadFormBack"
                openDialog("uploadFormBack")
        }
        // Each menu passes the slot URL and a case number to showPopus. Two-sided slots pass both
        // URLs joined by a pipe so the viewer can show both sides.
        menu_joining_form.setOnClickListener{
            showPopus(joiningReport,menu_joining_form,1)
        }
        menu_personal.setOnClickListener{
            showPopus(personalDataFront+"|"+personalDataBack,menu_personal,2)
        }
        menu_mediclaim.setOnClickListener{
            showPopus(mediclaimForm,menu_mediclaim,3)
        }
        menu_GPA.setOnClickListener{
            showPopus(gpaForm,menu_GPA,4)
        }
        menu_Form11.setOnClickListener{
            showPopus(form11, menu_Form11,5)
        }
        menu_form2.setOnClickListener{
            showPopus(form2Front+"|"+form2Back,menu_form2,6)
        }
        menu_FormF.setOnClickListener{
            showPopus(formFFront+"|"+formFBack, menu_FormF,7)
        }
       // Delete icons pass case numbers 1 to 10, one per slot field, in the same order as the
       // request fields.
       joining_delete.setOnClickListener{
            openDialogBox(1)
        }
        personalFrontdel.setOnClickListener {
            openDialogBox(2)
        }
        personalBackdel.setOnClickListener {
            openDialogBox(3)
        }
        deleteMediclaim.setOnClickListener {
            openDialogBox(4)
        }
        deletegpa.setOnClickListener {
            openDialogBox(5)
        }
        deleteform11.setOnClickListener {
            openDialogBox(6)
        }
        deleteform2Front.setOnClickListener {
            openDialogBox(7)
        }
        deleteform2Back.setOnClickListener {
            openDialogBox(8)
        }
        deleteformFFrnt.setOnClickListener {
            openDialogBox(9)
        }
        deleteformFFBac.setOnClickListener {
            openDialogBox(10)
        }
    }

    /**
     * On YES, clears the chosen slot field, shows the placeholder and sends an update at once. The
     * delete icon is only hidden when onSuccess reloads the record and finds that slot empty.
     */
    private fun openDialogBox(k: Int) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        // set title
        alertDialogBuilder.setTitle("Delete")
        // set dialog message
        alertDialogBuilder.setMessage("Do you want to delete image ?")
        // For example, k = 5 clears gpaForm, so the update request carries an empty GPA URL while
        // all other slots keep their values.
        alertDialogBuilder.setPositiveButton("YES") { dialog, which ->
            when(k) {
                1 ->{
                    joiningReport = ""
                    joining_image.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                2 ->{
                    personalDataFront = ""
                    personal_image_front.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                3 ->{
                    personalDataBack = ""
                    personal_image_back.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                4 ->{
                    mediclaimForm = ""
                    mediclaim_image.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                 5 ->{
                    gpaForm = ""
                      gpa_image.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                     dialog.dismiss()
                }
                6 ->{
                    form11 = ""
                    form11_image.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                 7 ->{
                    form2Front = ""
                      form2_front.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                     dialog.dismiss()
                }
                 8 ->{
                    form2Back = ""
                      form2_back.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                     dialog.dismiss()
                }
                9->{
                    formFFront = ""
                    formF_front.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    dialog.dismiss()
                }
                 10->{
                    formFBack = ""
                     formF_back.setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                     dialog.dismiss()
                }
            }
        }
        // NO only closes the dialog, and the slot keeps its value.
        alertDialogBuilder.setNegativeButton("NO") { dialog, id ->
            dialog.dismiss()
        }
        val alertDialog = alertDialogBuilder.create()
        // show alert
        alertDialog.show()

    }

    /**
     * Builds the update from all ten current slot fields, so the cleared slot and every unchanged
     * one are sent together under the loaded id.
     */
    private fun deleteImage() {
        val  updateRequest = JoiningUpdateRequest(id, joiningReport,
            personalDataFront, personalDataBack, mediclaimForm, gpaForm, form11, form2Front,form2Back,formFFront,formFBack)
        homeViewModel.UpdateJoiningDetails(updateRequest)
    }

    /**
     * The parameter shadows the field of the same name, which is why the click handlers write
     * this.Flag explicitly before the sheet closes.
     */
    private fun openDialog(Flag: String) {
        val dialog = BottomSheetDialog(this)
        // on below line we are setting the layout file which we have created.
        dialog.setContentView(R.layout.bottom_camera_activity)
        val rlcamera: RelativeLayout? = dialog.findViewById(R.id.rlcamera)
        rlcamera?.setOnClickListener(View.OnClickListener {
            // Flag is set before dismissing so the slot is already stored when the permission
            // prompt or camera result arrives.
            this.Flag = Flag
            dialog.dismiss()
            // On every API level, a missing camera permission only raises the request (code 997),
            // and the capture is not started in this click.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
                takeImages()
            }else if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.CAMERA)
                !=  PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this, arrayOf< String>(
                    Manifest.permission.CAMERA), Constants.CAMERA)
            } else {
                takeImages()
            }
        })
        // The close icon only dismisses the sheet, and Flag keeps the value set by the preview's
        // click listener.
        val ivCloseIcon: ImageView? = dialog.findViewById(R.id.ivCloseIcon)
        ivCloseIcon?.setOnClickListener {
            dialog.dismiss()
        }
        val rlGallery: RelativeLayout? = dialog.findViewById(R.id.rlGallery)
        // The picker is asked only for image MIME types through ACTION_OPEN_DOCUMENT, and the
        // chosen URI arrives in startGalleryLocation.
        rlGallery?.setOnClickListener {
            this.Flag = Flag
            dialog.dismiss()
            // From API 33 the picker is launched without a storage permission check. Below that, a
            // missing READ_EXTERNAL_STORAGE only raises the request, and the user has to tap
            // again.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startGalleryLocation.launch(intent)
            }else  if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.READ_EXTERNAL_STORAGE)
                !=  PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this, arrayOf< String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION)
            } else {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startGalleryLocation.launch(intent)
            }
        }

        dialog.show()
    }
    /**
     * Creates the target file first and passes its FileProvider URI as EXTRA_OUTPUT, so the camera
     * writes the full-size picture into mCurrentPhotoPath instead of returning a thumbnail.
     */
    private fun takeImages() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Take Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        // Create the Intent for Image Capture
        val mIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // createImageFile also sets mCurrentPhotoPath as a side effect, and the camera
            // callback relies on it.
            val f = createImageFile()
            if (f != null) {
                // The authority must match a FileProvider declared for this package, otherwise
                // getUriForFile throws and the catch below shows the message.
                mIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "$packageName.fileprovider", f)
                )
                startCameraLocation.launch(mIntent)
            }
        } catch (ex: Exception) {
            // Any failure while creating the file, building the URI or launching the camera only
            // logs and shows the exception text, and no capture starts.
            ex.printStackTrace()
            Toast.makeText(this@JoiningDocuments, ex.message ?: ex.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a local name of the form JPEG_<yyyyMMdd_HHmmss>__C_.jpg inside DCIM/DLONE/Images and
     * creates both folders when missing.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        imageName = "JPEG_" + timeStamp + "__" + "C" + "_" + ".jpg"

        // Uses the public DCIM directory, so the pictures live outside the app's private storage.
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLONE")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val imagesFolder = File(storageDir, "Images")
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs()
        }
        val image = File(imagesFolder, imageName)
        val imagePath = image.absolutePath
        // The path is recorded before the File is returned, so a later result can find the picture
        // even though the file itself is created by the camera app.
        mCurrentPhotoPath = imagePath
        Log.e("current image path ", imagePath)
        return image
    }
    /**
     * Registered as a property initializer, which runs when the activity is constructed and so
     * before it starts, as the result API requires. Only RESULT_OK is handled, and a cancelled
     * capture changes nothing.
     */
    private var startCameraLocation = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Each branch previews the captured file in its slot's ImageView and sets the remote
            // name JPEG_<timestamp>_<userId>_<tag>_C, for example with tag Joiningimages for the
            // joining slot. The tag strings must match the gallery path so both sources produce
            // the same names.
            when (Flag) {
                "Joining" -> {
                    try {
                        setImages(joiningImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed preview only shows a message, and the name is still set and the
                        // upload below still runs.
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                        Date()
                    )
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "Joiningimages" + "_C"
                }
                "personalFront" -> {
                    try {
                            setImages(perFrontImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "PerFrontimages" + "_C"
                }
                "personalBack" -> {
                    try {
                        setImages(perBackImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "PerBackimages" + "_C"
                }
                "mediclaimForm" -> {
                    try {
                        setImages(mediclaimImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "mediclaimImages" + "_C"
                }
                "gpaForm" -> {
                    try {
                        setImages(gpaImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "gpaImages" + "_C"
                }
                "Form11" -> {
                    try {
                        setImages(form11Image,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "form11Images" + "_C"
                }
                "personalFront2" -> {
                    try {
                        setImages(form2FrontImage,mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "perFrntImages" + "_C"
                }
                "uploadBack2" -> {
                    try {
                        setImages(form2BackImage, mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "backfrontImages" + "_C"
                }
                "uploadFormFront" -> {
                    try {
                        setImages(formFImageView, mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "FFrontImages" + "_C"
                }
                "uploadFormBack" -> {
                    try {
                        setImages(formFBackImage, mCurrentPhotoPath!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    imageName =
                        "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "FBackImages" + "_C"
                }
            }
                // Camera captures are always uploaded with .jpg. If Flag matched no branch,
                // imageName still holds the local file name and no slot field is set by
                // uploadImage.
                extension = ".jpg"
                uploadImage(mCurrentPhotoPath!!, extension, 2)
        }
    }
    /**
     * Handles the document picker result, and like the camera launcher it is registered at
     * construction time.
     */
    private var startGalleryLocation = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the returned Intent and its data URI are both asserted non-null.
            val fullPhotoUri: Uri? = result.data!!.data
            Log.i("Image URI", "Uri: $fullPhotoUri")
            // All further work for gallery picks, including preview and upload, happens inside
            // dumpImageMetaData.
            dumpImageMetaData(fullPhotoUri)
        }
    }

    /**
     * Shows a View/Remove popup for one slot group. imageR is a single URL, or two URLs joined by
     * a pipe for the two-sided groups, and i selects which field Remove clears.
     */
    private fun showPopus(imageR: String, view: ImageView, i: Int) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.hr_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.downloadHR -> {
                    // Splitting on the pipe gives one URL per side, for example "a|b" becomes [a,
                    // b]. A single URL gives a one-element array, and an empty slot gives [""].
                    val urlArray = imageR.split("|")
                    val intent = Intent(this, FullScreenImage::class.java)
                    // FullScreenImage receives the URL array, an online flag and the unsplit
                    // string under separate extras.
                    intent.putExtra("imageUrl", urlArray.toTypedArray())
                    intent.putExtra("online",true)
                    intent.putExtra("Image",imageR)
                    startActivity(intent)
                    true
                }
                // Remove clears the field picked by i, shows the placeholder and then sends an
                // update with all ten slot fields. Values of i outside the cases still send that
                // update unchanged.
                R.id.removeHR -> {
                    Toast.makeText(this,"deleted",Toast.LENGTH_SHORT).show()
                    when(i) {
                        1 ->{
                            joiningReport = ""
                            joining_image.setImageResource(R.drawable.house_hold_image)
                        }
                        2 ->{
                            personalDataFront = ""
                            personal_image_front.setImageResource(R.drawable.house_hold_image)
                        }
                        3 -> {
                            mediclaimForm = ""
                            mediclaim_image.setImageResource(R.drawable.house_hold_image)
                        }
                        4 -> {
                            gpaForm = ""
                            gpa_image.setImageResource(R.drawable.house_hold_image)
                        }
                        5 -> {
                            form11 = ""
                            form11_image.setImageResource(R.drawable.house_hold_image)
                        }
                         6 -> {
                            form2Front = ""
                             form2_front.setImageResource(R.drawable.house_hold_image)
                        }
                         7 -> {
                            formFFront = ""
                              formF_front.setImageResource(R.drawable.house_hold_image)
                        }
                    }
                    // The request is sent whatever i was, so the server record always matches the
                    // slot fields after a removal.
                    val  updateRequest = JoiningUpdateRequest(id, joiningReport,
                        personalDataFront, personalDataBack, mediclaimForm,gpaForm, form11,
                        form2Front,form2Back,formFFront,formFBack)
                    homeViewModel.UpdateJoiningDetails(updateRequest)
                    true
                }
                else -> true
            }
        }
        popupMenu.show()
    }

    /**
     * Runs only for a saved record that has no pending pictures: joiningUpdate must be non-empty
     * and pictureFlag empty. onSuccess clears pictureFlag first, so a successful save always
     * reloads.
     */
    private fun getJoiningDocuments() {
        if(sessionManager.joiningUpdate.length != 0 && sessionManager.joiningUpdate != null && sessionManager.pictureFlag.length == 0){
            wfId = sessionManager.workforceId
            homeViewModel.getJoiningDetails(wfId)
            // The observer copies the first element's fields into id and the ten slot fields. It
            // expects at least one element and asserts every field non-null.
            homeViewModel.getJoiningResponse().observe(this, { joiningList ->
                Log.e("Joining Size ", joiningList?.size.toString())
                this.id = joiningList[0].joiningKitId!!
                joiningReport = joiningList[0].joiningReport!!
                personalDataFront = joiningList[0].personalDataFront!!
                personalDataBack = joiningList[0].personalDataBack!!
                mediclaimForm = joiningList[0].mediclaimForm!!
                gpaForm = joiningList[0].gpaForm!!
                form11 = joiningList[0].form11!!
                form2Front = joiningList[0].form2Front!!
                form2Back = joiningList[0].form2Back!!
                formFFront = joiningList[0].formFFront!!
                formFBack = joiningList[0].formFBack!!

                // Each non-empty URL is loaded with Picasso behind the placeholder and reveals
                // that slot's delete icon.
                if(joiningReport.isNotEmpty()){
                    Picasso.get()
                        .load(joiningReport)
                        .placeholder(R.drawable.house_hold_image)
                        .into(joiningImage)
                    joining_delete.visibility = View.VISIBLE
                }

                if(joiningList[0].personalDataFront!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].personalDataFront!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(perFrontImage)
                    personalFrontdel.visibility = View.VISIBLE
                }

                if(joiningList[0].personalDataBack!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].personalDataBack!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(perBackImage)
                    personalBackdel.visibility = View.VISIBLE
                }

                if(joiningList[0].mediclaimForm!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].mediclaimForm!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(mediclaimImage)
                    deleteMediclaim.visibility = View.VISIBLE
                }

                if(joiningList[0].gpaForm!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].gpaForm!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(gpaImage)
                    deletegpa.visibility = View.VISIBLE
                }

                if(joiningList[0].form11!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].form11!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(form11Image)
                    deleteform11.visibility = View.VISIBLE
                }

                if(joiningList[0].form2Front!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].form2Front!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(form2FrontImage)
                    deleteform2Front.visibility = View.VISIBLE
                }

                if(joiningList[0].form2Back!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].form2Back!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(form2BackImage)
                    deleteform2Back.visibility = View.VISIBLE
                }

                if(joiningList[0].formFFront!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].formFFront!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(formFImageView)
                    deleteformFFrnt.visibility = View.VISIBLE
                }

                if(joiningList[0].formFBack!!.isNotEmpty()){
                    Picasso.get()
                        .load(joiningList[0].formFBack!!)
                        .placeholder(R.drawable.house_hold_image)
                        .into(formFBackImage)
                    deleteformFFBac.visibility = View.VISIBLE
                }

                // Each empty field resets its preview to the placeholder and hides its delete
                // icon. This is how a deletion, after the reload in onSuccess, removes the icon.
                if (joiningReport.isEmpty()){
                    joining_image.setImageResource(R.drawable.house_hold_image)
                    joining_delete.visibility = View.GONE
                }

                if (joiningList[0].personalDataFront!!.isEmpty()){
                    perFrontImage.setImageResource(R.drawable.house_hold_image)
                    personalFrontdel.visibility = View.GONE
                }

                if (joiningList[0].personalDataBack!!.isEmpty()){
                    perBackImage.setImageResource(R.drawable.house_hold_image)
                    personalBackdel.visibility = View.GONE
                }

                if (joiningList[0].mediclaimForm!!.isEmpty()){
                    mediclaimImage.setImageResource(R.drawable.house_hold_image)
                    deleteMediclaim.visibility = View.GONE
                }

                if (joiningList[0].gpaForm!!.isEmpty()){
                    gpaImage.setImageResource(R.drawable.house_hold_image)
                    deletegpa.visibility = View.GONE
                }

                if (joiningList[0].form11!!.isEmpty()){
                    form11Image.setImageResource(R.drawable.house_hold_image)
                    deleteform11.visibility = View.GONE
                }

                if (joiningList[0].form2Front!!.isEmpty()){
                    form2FrontImage.setImageResource(R.drawable.house_hold_image)
                    deleteform2Front.visibility = View.GONE
                }

                if (joiningList[0].form2Back!!.isEmpty()){
                    form2BackImage.setImageResource(R.drawable.house_hold_image)
                    deleteform2Back.visibility = View.GONE
                }

                if (joiningList[0].formFFront!!.isEmpty()){
                    formFImageView.setImageResource(R.drawable.house_hold_image)
                    deleteformFFrnt.visibility = View.GONE
                }

                if (joiningList[0].formFBack!!.isEmpty()){
                    formFBackImage.setImageResource(R.drawable.house_hold_image)
                    deleteformFFBac.visibility = View.GONE
                }

            })
        }
    }

    /**
     * Intentionally empty; nothing is shown when a request starts.
     */
    override fun onStarted() { }

    /**
     * Shows the server status, hides the progress bar, clears pictureFlag and reloads the record
     * so previews and delete icons match the saved data.
     */
    override fun onSuccess(status: String?) {
        Toast.makeText(this,status,Toast.LENGTH_SHORT).show()
        progressBar!!.visibility = View.GONE
        // Clearing pictureFlag here is what lets the getJoiningDocuments guard pass on the reload.
        sessionManager.pictureFlag = ""
        getJoiningDocuments()
    }

    /**
     * Only shows the message, and the slot fields keep their local values.
     */
    override fun onFailure(message: String) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
    }

    override fun onOrderCancel() {
        super.onOrderCancel()
    }
    /**
     * Computes the remote URL, compresses the file, stores the URL in the slot chosen by Flag, and
     * queues a network-constrained background upload. The uploadFileType argument is not read
     * here.
     */
    private fun uploadImage(imagePath: String, extension: String, uploadFileType: Int) {
        // The folder depends on APP_MODE. For example, in PRODUCTION with imageName
        // JPEG_<ts>_<userId>_gpaImages_C and .jpg, the URL ends in
        // Production/JPEG_<ts>_<userId>_gpaImages_C.jpg.
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension

        }
        // Logs under the tag borrowed from WFBasicDetailActivity.
        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)

        // A picture that cannot be compressed is neither uploaded nor put in a slot.
        val compressedImageFile = try {
            Compressor(this).compressToFile(File(imagePath))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }

        // The slot gets its URL now, before the worker has run, so a submit or update sent right
        // away stores an address whose file may still be queued.
        when (Flag) {
            "Joining" -> joiningReport = imageUrl
            "personalBack" -> personalDataBack = imageUrl
            "personalFront" -> personalDataFront = imageUrl
            "mediclaimForm" -> mediclaimForm = imageUrl
            "gpaForm" -> gpaForm = imageUrl
            "Form11" -> form11 = imageUrl
            "personalFront2" -> form2Front = imageUrl
            "uploadBack2" -> form2Back = imageUrl
            "uploadFormFront" -> formFFront = imageUrl
            "uploadFormBack" -> formFBack = imageUrl
        }
        // The compressed image is tagged with the current location before queueing. The worker
        // receives both paths: the compressed copy to send and the original at
        // KEY_MAIN_IMAGE_PATH.
        Utils.loc2Exif(compressedImageFile.absolutePath, lat, lng)
        // KEY_IMAGE_NAME and KEY_EXTENSION are the same parts used to build imageUrl, so the
        // worker can upload under the name already stored in the slot.
        val workRequest: OneTimeWorkRequest
        val data = Data.Builder()
            .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
            .putString("KEY_IMAGE_NAME", imageName)
            .putString("KEY_EXTENSION", extension)
            .putString("KEY_FILE_TYPE", "image")
            .putString("KEY_MAIN_IMAGE_PATH", imagePath)
            .build()
        // CONNECTED makes WorkManager hold the job until any network is available, so a pick made
        // offline is uploaded later.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        workRequest = OneTimeWorkRequest
            .Builder(ImageUploadWorkers::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()
        // Enqueued as independent one-time work, so each pick queues its own job, even a repeat
        // for the same slot.
        WorkManager.getInstance(this).enqueue(workRequest)

    }
    /**
     * Reads the picked document's display name and size, resolves a local file path, previews it
     * in the slot chosen by Flag, and calls uploadImage with that path.
     */
    fun dumpImageMetaData(uri: Uri?) {
        // The URI is asserted non-null, and every column is requested from the content resolver.
        val cursor: Cursor? = this.contentResolver
            .query(uri!!, null, null, null, null, null)
        try {
            // An empty or null cursor skips everything, so nothing is previewed or uploaded.
            if (cursor != null && cursor.moveToFirst()) {
                val displayName =
                    cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    )
                Log.i("Upload", "Display Name: $displayName")
                try {
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()
                        )
                    // These gallery-style name and extension values only reach the logs. The Flag
                    // branch below replaces imageName and extension is reset to .jpg before the
                    // upload, except that imageName survives when Flag matches no branch.
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_" + "G"
                    // For a display name like scan.png this gives .png. A name without a dot makes
                    // lastIndexOf return -1, substring throws, and the catch leaves extension at
                    // its previous value.
                    extension = displayName.substring(displayName.lastIndexOf("."))

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e("Upload", " Extension $extension")
                // SIZE may be null for some providers, so the size is logged as Unknown in that
                // case.
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                val size: String = if (!cursor.isNull(sizeIndex)) {
                    cursor.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                Log.i("Upload", "Size: $size")

                try {
                    // Only URISyntaxException is caught around this block. The later filePath!!
                    // requires getFilePath to return a non-null path.
                    val filePath = Utils.getFilePath(this, uri)
                    Log.e("File PAth ", filePath)
                    // Uses the same remote-name tags as the camera callback, for example
                    // FBackImages for the Form F back slot, and previews with Utils.setPic.
                    when (Flag) {
                        "Joining" -> {
                            Utils.setPic(joiningImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "Joiningimages" + "_C"
                        }
                        "personalFront" -> {
                            Utils.setPic(perFrontImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "PerFrontimages" + "_C"
                        }
                        "personalBack" -> {
                            Utils.setPic(perBackImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "PerBackimages" + "_C"
                        }
                        "mediclaimForm" -> {
                            Utils.setPic(mediclaimImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "mediclaimImages" + "_C"
                        }
                        "gpaForm" -> {
                            Utils.setPic(gpaImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "gpaImages" + "_C"
                        }
                        "Form11" -> {
                            Utils.setPic(form11Image,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "form11Images" + "_C"
                        }
                        "personalFront2" -> {
                            Utils.setPic(form2FrontImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "perFrntImages" + "_C"
                        }
                        "uploadBack2" -> {
                            Utils.setPic(form2BackImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "backfrontImages" + "_C"
                        }
                        "uploadFormFront" -> {
                            Utils.setPic(formFImageView,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "FFrontImages" + "_C"
                        }
                        "uploadFormBack" -> {
                            Utils.setPic(formFBackImage,filePath)
                            val timeStamp =
                                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                            imageName =
                                "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "FBackImages" + "_C"
                        }
                    }

                     // The upload path is always .jpg here, whatever the picked file's own
                     // extension was.
                     extension = ".jpg"
                     uploadImage(filePath!!, extension, 2)

                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released on every return and on any thrown
            // exception.
            cursor?.close()
        }
    }

    /**
     * Decodes the captured file at a reduced size and shows it. Decoding failures are caught here
     * as well as in the caller.
     */
    private fun setImages(imageView: ImageView,mCurrentPhotoPath: String) {
        try {
            val bmOptions = BitmapFactory.Options()
            // The first pass reads only the width and height, without allocating pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
            val photoW = bmOptions.outWidth
            val photoH = bmOptions.outHeight
            // Integer division by 1024 per side, taking the smaller result. A 4000x3000 photo
            // gives min(3, 2) = 2, and any side under 1024 gives 0.
            val scaleFactor = Math.min(photoW / 1024, photoH / 1024)
            bmOptions.inJustDecodeBounds = false
            // BitmapFactory treats 0 and 1 the same, meaning full size, and rounds other values
            // down to a power of two, so 3 decodes at half size.
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inPurgeable = true
            // The second pass decodes the pixels at the chosen sample size.
            val bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
            imageView!!.setImageBitmap(bitmap)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
        }
    }

}
