/*
 * Lets a workforce member attach images of experience documents: an offer letter, three salary
 * slips, a relieving letter and up to three work letters. Tapping a slot stores its key in Flag
 * and opens a camera-or-gallery sheet; the matching result launcher previews the image, builds
 * imageName, and calls uploadImage. uploadImage derives the remote URL, writes it into the slot's
 * field and queues a background upload of a compressed copy. Submit, update, delete and popup
 * removal send the slot fields to HomeViewModel, which reports back through onSuccess; that
 * triggers getExperinceDocuments to fetch and redraw every slot. Flag and mCurrentPhotoPath are
 * kept across activity recreation because a camera or picker result can arrive in a rebuilt
 * activity.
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
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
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
import `in`.soldatia.dlone.network.responses.AddExperienceRequest
import `in`.soldatia.dlone.network.responses.UpdateExperienceRequest
import `in`.soldatia.dlone.network.responses.WorkForceExperince
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * Serves as HomeViewModel's listener, so the ProgressListener callbacks below receive the results
 * of add, update and fetch calls.
 */
class ExperienceDocuments: LocationTracker(), ProgressListener {
    private lateinit var sessionManager: SessionManager
    private val READ_REQUEST_CODE: Int = 42
    private lateinit var submit: Button
    private lateinit var update: Button
    /**
     * Slot fields hold the remote URL for each document, and an empty string means the slot has no
     * image. They are filled by uploadImage or by the fetch observer, and are sent unchanged in
     * every add or update request.
     */
    private var offerLetter = ""
    private var salarySlip1 = ""
    private var salarySlip2 = ""
    private var salarySlip3 = ""
    private var relievingLetter = ""
    private var work1 = ""
    private var work2 = ""
    private var work3 = ""
    /**
     * Scratch copy of the most recent work-letter URL, used only while uploadImage builds a new
     * list entry.
     */
    private var letterUrl = ""
    private var remarks = ""
    /**
     * Server record id, copied from employerId of the first fetched record and sent with every
     * update request; it stays 0 until details have loaded.
     */
    private var id: Int = 0
    /**
     * Work-letter entries sent with requests; replaced wholesale by the server's list on each
     * fetch, blanked in place by removals and appended to by uploadImage.
     */
    private var workForceExperince = ArrayList<WorkForceExperince>()
    /**
     * Filled from Utils.getData over workForceExperince just before the update button's request,
     * and sent in place of the raw list there.
     */
    private var workForceData = ArrayList<WorkForceExperince>()
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Workforce id from the session, passed to the detail fetch.
     */
    private var wfId:Long = 0

    /**
     * Server ids of the first, second and third work letters, copied on fetch. uploadImage falls
     * back to them when the list has no entry at that index.
     */
    private var experinceId:Int = 0
    private var experinceId2:Int = 0
    private var experinceId3:Int = 0

    /**
     * Key of the slot the current camera or gallery pick belongs to: "offer", "salary1"–"salary3",
     * "releaving" or "work1"–"work3". It is read only after the external activity returns, so it
     * is saved in onSaveInstanceState and restored in onCreate.
     */
    private var Flag = ""
    /**
     * Absolute path of the file the camera writes into, set by createImageFile and read by the
     * camera result launcher.
     */
    private var mCurrentPhotoPath = ""
    /**
     * Base name for the upload, without extension. It is overwritten at several steps, and
     * whatever value it holds when uploadImage runs becomes both the URL's file name and the
     * worker's name key.
     */
    private var imageName = ""
    /**
     * Extension appended to imageName in the URL and passed to the worker; both pick paths set it
     * to ".jpg" before uploading.
     */
    private var extension=""

    /**
     * Last URL computed by uploadImage; it keeps its previous value if the app mode matches none
     * of the three handled modes.
     */
    var imageUrl:String = ""

    /**
     * Only the pick state is saved; the slot URLs are rebuilt by the fetch in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("Flag", Flag)
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pick state before any result launcher can fire, so a returning camera
        // result still knows its slot and file path.
        if (savedInstanceState != null) {
            Flag = savedInstanceState.getString("Flag") ?: ""
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath") ?: ""
        }
        setContentView(R.layout.activity_experience_documents)
        sessionManager = SessionManager(this)
        setupToolbar()
        view()
        // Needs a session token; the !! throws if the session has none.
        val networkConnectionInterceptor = NetworkConnectionInterceptor(this, sessionManager.sessionToken!!)
        val myApi = MyApi.invoke(networkConnectionInterceptor)
        val database = AppDatabase.getDatabase(this)
        val userRepository = UserRepository(myApi, database)
        // The view model is built over a repository that joins the network API and the local
        // database.
        val viewModelProviderFactory = HomeModelFactory(userRepository, sessionManager!!)
        homeViewModel = ViewModelProvider( this, viewModelProviderFactory).get(
            HomeViewModel::class.java
        )
        // The listener is set before the first fetch, so fetch and update results reach onSuccess.
        homeViewModel.listener = this
        // Runs after view(), because events() dereferences the submit and update buttons bound
        // there.
        getExperinceDocuments()
        events()
    }

    private fun events() {
            // Submit is refused when the session already records experience data; otherwise it
            // sends an add request, and only when an offer letter URL exists.
            submit.setOnClickListener {
            if(sessionManager.experience.isNotEmpty()) {
                if (sessionManager.getExperience() != null) {
                    Toast.makeText(this, "Already submit experience data please use update option", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            if (offerLetter.isNotEmpty()) {
                    val addRequest = AddExperienceRequest(
                            sessionManager.getWorkforceId(), offerLetter, salarySlip1!!, salarySlip2!!, salarySlip3!!,
                            relievingLetter!!, workForceExperince
                    )
                    homeViewModel.saveExperienceDocuments(addRequest)
                } else {
                    Toast.makeText(this, "Please upload offer letter", Toast.LENGTH_SHORT).show()
                }

            }
        update.setOnClickListener {
            // Update sends every current slot field; the server's reply then reloads the screen
            // through onSuccess.
            workForceData = Utils.getData( workForceExperince)
                    val updateRequest = UpdateExperienceRequest(sessionManager.getWorkforceId(), id,
                        offerLetter!!, salarySlip1!!, salarySlip2!!, salarySlip3!!, relievingLetter!!, workForceData
                )
            homeViewModel.updateExperience(updateRequest)
            }

        // Each image tap records its slot key before opening the sheet, and openDialog sets the
        // same key again when a source is chosen.
        val offerImage = findViewById<ImageView>(R.id.offer_image)
        offerImage.setOnClickListener {
            this.Flag = "offer"
            openDialog("offer")
        }
        val salary1Image = findViewById<ImageView>(R.id.salary1Image)
        salary1Image.setOnClickListener {
            Flag = "salary1"
            openDialog("salary1")
        }
        val salary2 = findViewById<ImageView>(R.id.salary2)
        salary2.setOnClickListener {
            Flag = "salary2"
            openDialog("salary2")
        }
        val salary3 = findViewById<ImageView>(R.id.salary3)
        salary3.setOnClickListener {
            Flag = "salary3"
            openDialog("salary3")
        }
        val relievingImage = findViewById<ImageView>(R.id.relievingImage)
        relievingImage.setOnClickListener{
            Flag = "releaving"
            openDialog("releaving")
        }
        val work1Image = findViewById<ImageView>(R.id.workForceExperience1)
        work1Image.setOnClickListener {
            Flag = "work1"
            openDialog("work1")
        }
        val work2Image = findViewById<ImageView>(R.id.workForceExperience2)
        work2Image.setOnClickListener{
            Flag = "work2"
            openDialog("work2")
        }
        val work3Image = findViewById<ImageView>(R.id.workForceExperience3)
        work3Image.setOnClickListener {
            Flag = "work3"
            openDialog("work3")
        }

        // Popup menus for viewing or removing. The number passed selects which field "remove"
        // clears in showPopus.
        val offerView = findViewById<ImageView>(R.id.menu_offer)
        offerView.setOnClickListener {
            val offerMenu = findViewById<ImageView>(R.id.menu_offer)
            showPopus(offerLetter, offerMenu,1)
        }
        val menuSalary = findViewById<ImageView>(R.id.menu_salary)
        menuSalary.setOnClickListener {
            // The three salary URLs are joined with "|" so that FullScreenImage gets them as one
            // list. For example, "u1|u2|" splits into ["u1", "u2", ""] when the third slot is
            // empty.
            val salarySlip = "$salarySlip1|$salarySlip2|$salarySlip3"
            val menuSalary = findViewById<ImageView>(R.id.menu_salary)
            showPopus(salarySlip, menuSalary, 2)
        }
        val  menuJoining = findViewById<ImageView>(R.id.menu_joining)
        menuJoining.setOnClickListener {
            val relievingMenu = findViewById<ImageView>(R.id.menu_joining)
            showPopus(relievingLetter, relievingMenu,3)
        }

        val workMenu = findViewById<ImageView>(R.id.menu_work)
        workMenu.setOnClickListener {
            // The three work-letter URLs are joined the same way as the salary slips.
            val work = "${this.work1}|${this.work2}|${this.work3}"
            val workMenu = findViewById<ImageView>(R.id.menu_work)
            showPopus(work, workMenu,4)
        }

        // The number passed to openDialogBox decides which slot the confirmed delete clears: 1
        // offer letter, 2–4 salary slips, 5 relieving letter, 6–8 work letters.
        val offer_delete = findViewById<ImageView>(R.id.offer_delete)
        offer_delete.setOnClickListener {
            openDialogBox(salarySlip1, findViewById(R.id.salary1Image), 1)
        }
        val salary1_delete = findViewById<ImageView>(R.id.salary1_delete)
        salary1_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 2)
        }
        val salary2_delete = findViewById<ImageView>(R.id.salary2_delete)
        salary2_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 3)
        }
        val salary3_delete = findViewById<ImageView>(R.id.salary3_delete)
        salary3_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 4)
        }
        val releaving_delete = findViewById<ImageView>(R.id.releaving_delete)
        releaving_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 5)
        }

        val work1_delete = findViewById<ImageView>(R.id.work1_delete)
        work1_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 6)
        }

        val work2_delete = findViewById<ImageView>(R.id.work2_delete)
        work2_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 7)
        }

        val work3_delete = findViewById<ImageView>(R.id.work3_delete)
        work3_delete.setOnClickListener {
            openDialogBox(salarySlip1,  findViewById(R.id.salary1Image), 8)
        }

    }

    /**
     * Up navigation maps to back, and every other item is reported as handled too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Installs the toolbar as the action bar so the home arrow reaches onOptionsItemSelected.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Experience Certificate"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Binds the buttons that events() wires; it must run before events().
     */
    private fun view() {
        submit = findViewById(R.id.submit_expe)
        update = findViewById(R.id.update_expe)

    }

    /**
     * Shows a YES/NO confirmation. On YES the selected slot's URL is cleared, its placeholder is
     * shown, and deleteImage sends the whole remaining state as an update.
     */
    private fun openDialogBox(imagePath: String, imageView: ImageView, i: Int) {
        val  builder = AlertDialog.Builder(this)
        builder.setTitle("Delete")
        builder.setMessage("Do you want to delete image ?")
        builder.setPositiveButton("YES") { di, _ ->
            when (i) {
                1 -> {
                    offerLetter = ""
                    findViewById<ImageView>(R.id.offer_image).setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    di.dismiss()
                }
                2 -> {
                    salarySlip1 = ""
                    findViewById<ImageView>(R.id.salary1Image).setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    di.dismiss()
                }
                3 -> {
                    salarySlip2 = ""
                    findViewById<ImageView>(R.id.salary2).setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    di.dismiss()
                }
                4 -> {
                    salarySlip3 = ""
                    findViewById<ImageView>(R.id.salary3).setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    di.dismiss()
                }
                5 -> {
                    relievingLetter = ""
                    findViewById<ImageView>(R.id.relievingImage).setImageResource(R.drawable.house_hold_image)
                    deleteImage()
                    di.dismiss()
                }
                6 -> {
                    work1 = ""
                    findViewById<ImageView>(R.id.workForceExperience1).setImageResource(R.drawable.house_hold_image)
                    // Clears the first entry's URL whenever the list has one to three entries; the
                    // entry itself stays in the list, so the update carries an empty URL for it.
                    if(workForceExperince.size==3)
                         workForceExperince[0].letterUrl  = ""
                     if(workForceExperince.size==2)
                         workForceExperince[0].letterUrl = ""
                     if(workForceExperince.size==1)
                         workForceExperince[0].letterUrl = ""

                    deleteImage()
                    di.dismiss()
                }
                7 -> {
                    work2 = ""
                    findViewById<ImageView>(R.id.workForceExperience2).setImageResource(R.drawable.house_hold_image)
                    // The second entry exists only when the list has at least two items, so only
                    // sizes 2 and 3 are touched.
                    if (workForceExperince.size == 2)
                        workForceExperince[1].letterUrl = ""
                    if(workForceExperince.size==3)
                        workForceExperince[1].letterUrl = ""
                    deleteImage()
                    di.dismiss()
                }
                8 -> {
                    work3 = ""
                    findViewById<ImageView>(R.id.workForceExperience3).setImageResource(R.drawable.house_hold_image)
                    // The third entry is cleared only when the list has exactly three items.
                    if (workForceExperince.size == 3)
                    workForceExperince[2].letterUrl = ""
                    deleteImage()
                    di.dismiss()
                }
            }
        }
        builder.setNegativeButton("NO") { di, _ ->
            di.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Sends the current record id and every slot field, including the just-cleared one, as an
     * update; the server's success reply then triggers a reload.
     */
    private fun deleteImage() {
        val updateRequest = UpdateExperienceRequest(sessionManager.getWorkforceId(), id!!,
            offerLetter!!, salarySlip1!!, salarySlip2!!, salarySlip3!!, relievingLetter!!, workForceExperince)
        homeViewModel.updateExperience(updateRequest)
    }


    /**
     * Bottom sheet with camera and gallery rows for the slot key s. Each row records s in Flag and
     * dismisses the sheet before starting the pick.
     */
    private fun openDialog(s: String) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_camera_activity)

        val  rlcamera = dialog.findViewById<RelativeLayout>(R.id.rlcamera)
        rlcamera?.setOnClickListener {
            Flag = s
            dialog.dismiss()
            // On every API level the camera needs CAMERA first; from API 33 the document picker
            // needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                    this@ExperienceDocuments, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takeImages()
            } else {
                // When CAMERA is not granted it is only requested here; takeImages runs only on a
                // tap made while the permission is held.
                if (ActivityCompat.checkSelfPermission(
                        this@ExperienceDocuments,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@ExperienceDocuments,
                        arrayOf(Manifest.permission.CAMERA),
                        Constants.CAMERA
                    )
                } else {
                    takeImages()
                }
            }
        }
        val  ivCloseIcon = dialog.findViewById<ImageView>(R.id.ivCloseIcon)
        ivCloseIcon?.setOnClickListener { dialog.dismiss() }

         var rlGallery = dialog.findViewById<RelativeLayout>(R.id.rlGallery)
        rlGallery?.setOnClickListener {
            Flag = s
            dialog.dismiss()
            // On API 33 and above the document picker opens without a storage permission check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                // The picked URI returns through startGalleryLocation, which hands it to
                // dumpImageMetaData.
                startGalleryLocation.launch(intent)
            } else {
                // Below API 33, READ_EXTERNAL_STORAGE is requested first, and the picker opens
                // only if it is already granted.
                if (ActivityCompat.checkSelfPermission(
                        this@ExperienceDocuments,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@ExperienceDocuments,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        Constants.STORAGE_PERMISSION
                    )
                } else {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

                    // Filter to only show results that can be "opened", such as a
                    // file (as opposed to a list of contacts or timezones)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    startGalleryLocation.launch(intent)
                }
            }
        }
        dialog.show()
    }


    /**
     * i selects what "remove" clears: 1 the offer letter, 2 the first salary slip, 3 the relieving
     * letter, 4 the first work letter. The changed state is then sent as an
     * update.
     */
    private fun showPopus(imageR: String, view: ImageView, i: Int) {
        // Menu items come from hr_menu: downloadHR opens the images full screen, and removeHR
        // clears a slot and sends an update.
        val popup = PopupMenu(this, view)
        popup.menuInflater
            .inflate(R.menu.hr_menu, popup.menu)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.downloadHR -> {
                    // imageR may hold several urls joined by "|"
                    val imageSplit = imageR.split("|")
                    val intent = Intent(this, FullScreenImage::class.java)
                    // Both the split array and the raw joined string are passed to
                    // FullScreenImage.
                    intent.putExtra("imageUrl", imageSplit.toTypedArray())
                    intent.putExtra("online", true)
                    intent.putExtra("Image", imageR)
                    startActivity(intent)
                }
                R.id.removeHR -> {
                    Toast.makeText(this, "deleted", Toast.LENGTH_SHORT).show()
                    when(i){
                        1-> {
                                offerLetter = ""
                            findViewById<ImageView>(R.id.offer_image).setImageResource(R.drawable.house_hold_image)
                        }
                        2-> {
                            salarySlip1 = ""
                            findViewById<ImageView>(R.id.salary1Image).setImageResource(R.drawable.house_hold_image)
                        }
                        3-> {
                                relievingLetter = ""
                            findViewById<ImageView>(R.id.relievingImage).setImageResource(R.drawable.house_hold_image)
                        }
                        4->{
                                work1 = ""
                            findViewById<ImageView>(R.id.workForceExperience1).setImageResource(R.drawable.house_hold_image)
                                // Only the first entry's URL is blanked; the entry stays in the
                                // list.
                                if (workForceExperince.isNotEmpty())
                                    workForceExperince[0].letterUrl = ""
                        }
                    }

                   // Built after the when block, so it carries the slot as cleared; the update
                   // goes out after every remove.
                   val updateRequest = UpdateExperienceRequest(sessionManager.getWorkforceId(), id,
                        offerLetter!!, salarySlip1!!, salarySlip2!!, salarySlip3!!, relievingLetter!!, workForceExperince
                )
                homeViewModel.updateExperience(updateRequest)

                }
            }
            true
        }
        popup.show()
    }


    /**
     * Runs only when the session holds experience data. It requests the details for the workforce
     * id, then observes the view model's LiveData and redraws every slot from the first record
     * each time data arrives.
     */
    private fun getExperinceDocuments() {
        if(sessionManager.experience.isNotEmpty()){
            if (sessionManager.getExperience() != null) {
                wfId = sessionManager.workforceId!!
                homeViewModel.getExperienceDetails(wfId)
                homeViewModel.getExperienceData().observe(this, Observer {
                    Log.e("Experience Size ", it?.size.toString())
                // The first record supplies the record id and all single-slot URLs; each !! throws
                // if that field is null.
                id = it[0].employerId!!
                offerLetter = it[0].offerLetter!!
                salarySlip1 = it[0].salarySlip1!!
                salarySlip2 = it[0].salarySlip2!!
                salarySlip3 = it[0].salarySlip3!!
                relievingLetter = it[0].relievingLetter!!
                // Takes the server's list as is, discarding any entries that uploadImage appended
                // locally.
                workForceExperince = it[0].workForceExperince
                if(offerLetter.isNotEmpty()) {
                    Picasso.get().load(offerLetter).placeholder(R.drawable.house_hold_image)
                        .into(findViewById<ImageView>(R.id.offer_image))
                    findViewById<ImageView>(R.id.offer_delete).visibility = View.VISIBLE
                }

                if(salarySlip1.isNotEmpty()) {
                    Picasso.get().load(salarySlip1).placeholder(R.drawable.house_hold_image)
                        .into(findViewById<ImageView>(R.id.salary1Image))
                    findViewById<ImageView>(R.id.salary1_delete).visibility = View.VISIBLE
                }
                if(salarySlip2.isNotEmpty()) {
                    Picasso.get().load(salarySlip2).placeholder(R.drawable.house_hold_image)
                        .into(findViewById<ImageView>(R.id.salary2))
                    findViewById<ImageView>(R.id.salary2_delete).visibility = View.VISIBLE
                }
                if(salarySlip3.isNotEmpty()) {
                    Picasso.get().load(salarySlip3).placeholder(R.drawable.house_hold_image)
                        .into(findViewById<ImageView>(R.id.salary3))
                    findViewById<ImageView>(R.id.salary3_delete).visibility = View.VISIBLE
                }
                if(relievingLetter.isNotEmpty()) {
                    Picasso.get().load(relievingLetter).placeholder(R.drawable.house_hold_image)
                        .into(findViewById<ImageView>(R.id.relievingImage))
                    findViewById<ImageView>(R.id.releaving_delete).visibility = View.VISIBLE
                }

                // The layout is chosen by list size: three or more entries fill all three work
                // slots, two fill the first two, and one fills the first. A non-empty URL is
                // loaded with Picasso, its id and URL are copied into the work fields, and the
                // delete icon is shown.
                if(workForceExperince.size >= 3) {
                    if (workForceExperince[0].letterUrl.isNullOrEmpty()) {
                    } else {
                        Picasso.get().load(workForceExperince[0].letterUrl)
                            .placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.workForceExperience1))
                            experinceId = workForceExperince[0].experinceId!!
                        work1 = workForceExperince[0].letterUrl!!
                        findViewById<ImageView>(R.id.work1_delete).visibility = View.VISIBLE
                    }
                    // An empty URL resets the slot to its placeholder and hides its delete icon. A
                    // null URL matches neither this branch nor the one above, so the view keeps
                    // whatever it showed before.
                    if (workForceExperince[0].letterUrl?.isEmpty() == true) {
                        findViewById<ImageView>(R.id.workForceExperience1).setImageResource(R.drawable.house_hold_image)
                        findViewById<ImageView>(R.id.work1_delete).visibility = View.GONE
                    }
                    if (workForceExperince[1].letterUrl.isNullOrEmpty()) {
                    } else {
                        Picasso.get().load(workForceExperince[1].letterUrl)
                            .placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.workForceExperience2))
                            experinceId2 = workForceExperince[1].experinceId!!
                        work2 = workForceExperince[1].letterUrl!!
                        findViewById<ImageView>(R.id.work2_delete).visibility = View.VISIBLE
                    }
                    if (workForceExperince[1].letterUrl?.isEmpty() == true) {
                        findViewById<ImageView>(R.id.workForceExperience2).setImageResource(R.drawable.house_hold_image)
                        findViewById<ImageView>(R.id.work2_delete).visibility = View.GONE
                    }
                    if (workForceExperince[2].letterUrl.isNullOrEmpty()) {
                    } else {
                        Picasso.get().load(workForceExperince[2].letterUrl)
                            .placeholder(R.drawable.house_hold_image)
                            .into(findViewById<ImageView>(R.id.workForceExperience3))
                            experinceId3 = workForceExperince[2].experinceId!!
                        work3 = workForceExperince[2].letterUrl!!
                        findViewById<ImageView>(R.id.work3_delete).visibility = View.VISIBLE
                    }
                    if (workForceExperince[2].letterUrl?.isEmpty() == true) {
                        findViewById<ImageView>(R.id.workForceExperience3).setImageResource(R.drawable.house_hold_image)
                        findViewById<ImageView>(R.id.work3_delete).visibility = View.GONE
                    }
                }

                    // The same per-entry handling for a two-entry list; the third work slot is
                    // left as it was.
                    if(workForceExperince.size == 2) {
                        if (workForceExperince[0].letterUrl.isNullOrEmpty()) {
                        } else {
                            Picasso.get().load(workForceExperince[0].letterUrl)
                                .placeholder(R.drawable.house_hold_image)
                                .into(findViewById<ImageView>(R.id.workForceExperience1))
                            experinceId = workForceExperince[0].experinceId!!
                            work1 = workForceExperince[0].letterUrl!!
                            findViewById<ImageView>(R.id.work1_delete).visibility = View.VISIBLE
                        }
                        if (workForceExperince[0].letterUrl?.isEmpty() == true) {
                            findViewById<ImageView>(R.id.workForceExperience1).setImageResource(R.drawable.house_hold_image)
                            findViewById<ImageView>(R.id.work1_delete).visibility = View.GONE
                        }
                        if (workForceExperince[1].letterUrl.isNullOrEmpty()) {
                        } else {
                            Picasso.get().load(workForceExperince[1].letterUrl)
                                .placeholder(R.drawable.house_hold_image)
                                .into(findViewById<ImageView>(R.id.workForceExperience2))
                            experinceId2 = workForceExperince[1].experinceId!!
                            work2 = workForceExperince[1].letterUrl!!
                            findViewById<ImageView>(R.id.work2_delete).visibility = View.VISIBLE
                        }
                        if (workForceExperince[1].letterUrl?.isEmpty() == true) {
                            findViewById<ImageView>(R.id.workForceExperience2).setImageResource(R.drawable.house_hold_image)
                            findViewById<ImageView>(R.id.work2_delete).visibility = View.GONE
                        }
                    }

                    // A single entry updates only the first work slot.
                    if(workForceExperince.size == 1) {
                        if (workForceExperince[0].letterUrl.isNullOrEmpty()) {
                        } else {
                            Picasso.get().load(workForceExperince[0].letterUrl)
                                .placeholder(R.drawable.house_hold_image)
                                .into(findViewById<ImageView>(R.id.workForceExperience1))
                                experinceId = workForceExperince[0].experinceId!!
                            work1 = workForceExperince[0].letterUrl!!
                            findViewById<ImageView>(R.id.work1_delete).visibility = View.VISIBLE
                        }
                        if (workForceExperince[0].letterUrl?.isEmpty() == true) {
                            findViewById<ImageView>(R.id.workForceExperience1).setImageResource(R.drawable.house_hold_image)
                            findViewById<ImageView>(R.id.work1_delete).visibility = View.GONE
                        }
                    }

                // Resets empty single slots after drawing, so a document removed on the server
                // disappears from the screen on reload.
                if(offerLetter.isEmpty()){
                    findViewById<ImageView>(R.id.offer_image).setImageResource(R.drawable.house_hold_image)
                    findViewById<ImageView>(R.id.offer_delete).visibility = View.GONE
                }
                if(salarySlip1.isEmpty()){
                    findViewById<ImageView>(R.id.salary1Image).setImageResource(R.drawable.house_hold_image)
                    findViewById<ImageView>(R.id.salary1_delete).visibility = View.GONE
                }
                if(salarySlip2.isEmpty()){
                    findViewById<ImageView>(R.id.salary2).setImageResource(R.drawable.house_hold_image)
                    findViewById<ImageView>(R.id.salary2_delete).visibility = View.GONE
                }
                if(salarySlip3.isEmpty()){
                    findViewById<ImageView>(R.id.salary3).setImageResource(R.drawable.house_hold_image)
                    findViewById<ImageView>(R.id.salary3_delete).visibility = View.GONE
                }
                if(relievingLetter.isEmpty()){
                    findViewById<ImageView>(R.id.relievingImage).setImageResource(R.drawable.house_hold_image)
                    findViewById<ImageView>(R.id.releaving_delete).visibility = View.GONE
                }

            })
            }
        }
    }

    /**
     * Every successful call shows the server's message and then fetches again, which redraws all
     * slots from the fresh record.
     */
    override fun onSuccess(status: String) {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show()
                getExperinceDocuments()
    }

    override fun onFailure(message: String) {
    }

    override fun onStarted() {
    }



    /**
     * Starts the camera with a FileProvider URI for a new file, so the full-size photo is written
     * to mCurrentPhotoPath rather than returned as a thumbnail. The authority must match a
     * provider declared as the package name followed by ".fileprovider".
     */
    private fun takeImages() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Take Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        val cameraIntentLocation = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {

            // place where to store camera taken picture
            val photo = createImageFile()
            cameraIntentLocation.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "$packageName.fileprovider", photo)
            )
            startCameraLocation.launch(cameraIntentLocation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
        val currentDateAndTime = sdf.format(Date())
        imageName = "JPEG_$currentDateAndTime" + "_" + "_C_.jpg"
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val mediaStorageDir = File(storageDir, "DLONE")
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        val imagesFolder = File(mediaStorageDir, "Images")
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs()
        }
        val image = File(imagesFolder, imageName)
        mCurrentPhotoPath = image.absolutePath
        Log.e("current image path ", mCurrentPhotoPath)
        return image
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as result
     * launchers require. On RESULT_OK it previews the photo in the slot named by Flag and renames
     * imageName to the timestamp, the user id and a slot tag.
     */
    private var startCameraLocation: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            when (Flag) {
                "releaving" -> {
                try {
                    val imageView = findViewById<ImageView>(R.id.relievingImage)
                    setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                }
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val currentDateAndTime = sdf.format(Date())
                // Example name: "JPEG_" + timestamp + "_" + userId + "_releavingImages_C". The
                // extension is added only in uploadImage.
                imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_releavingImages_C"
            }
                "offer" -> {
                try {
                    val imageView = findViewById<ImageView>(R.id.offer_image)
                    setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                }
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val currentDateAndTime = sdf.format(Date())
                imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_offerimages_C"

                }
                "work1" -> {
                try {
                    val imageView = findViewById<ImageView>(R.id.workForceExperience1)
                    setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                }
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val currentDateAndTime = sdf.format(Date())
                imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work1Images_C"
                }

                "work2" -> {
                    try {
                        val imageView = findViewById<ImageView>(R.id.workForceExperience2)
                        setImages(imageView, mCurrentPhotoPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                    val currentDateAndTime = sdf.format(Date())
                    imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work2Images_C"
                }
                "work3" -> {
                    try {
                        val imageView = findViewById<ImageView>(R.id.workForceExperience3)
                        setImages(imageView, mCurrentPhotoPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                    }
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                    val currentDateAndTime = sdf.format(Date())
                    imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work3Images_C"
                }
                "salary1" -> {
                    try {
                    val imageView = findViewById<ImageView>(R.id.salary1Image)
                    setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                }
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val currentDateAndTime = sdf.format(Date())
                imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_sal1images_C"
                }
                "salary2" -> {
                    try {
                    val imageView = findViewById<ImageView>(R.id.salary2)
                    setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                }
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val currentDateAndTime = sdf.format(Date())
                imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_sal2images_C"
                }
                "salary3" ->  {
                      try {
                val imageView = findViewById<ImageView>(R.id.salary3)
                setImages(imageView, mCurrentPhotoPath)
                } catch (e: Exception) {
                       e.printStackTrace()
                         Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
                        }
                   val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                      val currentDateAndTime = sdf.format(Date())
                    imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_salary3Images_C"
                    }
            }
            // Camera photos are always uploaded as ".jpg", using the same file the camera wrote.
            extension = ".jpg"
            uploadImage(mCurrentPhotoPath, extension, 2)
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null result intent; the picked URI goes to
     * dumpImageMetaData.
     */
    private var startGalleryLocation: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                val uri = result
                    .data!!.data
                Log.i("Image URI", "Uri: $uri")
                dumpImageMetaData(uri)
            }
        }
    }

    /**
     * Reads the picked document's display name and size from the content resolver for logging. It
     * then resolves the URI to a file path with Utils.getFilePath, previews it in the slot named
     * by Flag, names it, and uploads it.
     */
    fun dumpImageMetaData(uri: Uri?) {
        val context = this@ExperienceDocuments
        val cr = context.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = cr.query(uri!!, null, null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val displayName =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i("Upload", "Display Name: $displayName")

                try {
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                    val currentDateAndTime = sdf.format(Date())
                    // This gallery name uses the workforce id, but every Flag branch below
                    // replaces it with a user-id based name.
                    imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.workforceId  + "_G"
                    // Takes the extension from the last "." in the display name, for example
                    // ".png" from "scan.png". A name without a dot gives index -1, which throws
                    // inside this try and leaves the previous extension. The value is overwritten
                    // with ".jpg" before uploading either way.
                    extension = displayName.substring(displayName.lastIndexOf("."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e("Upload", " Extension $extension")
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                var size: String? = null
                // Size is only logged; a null size column is shown as "Unknown".
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getString(sizeIndex)
                } else {
                    size = "Unknown"
                }
                Log.i("Upload", "Size: $size")
                try {
                    val filePath = Utils.getFilePath(this, uri)
                    Log.e("File PAth ", filePath)

                    // Same slot routing and naming as the camera result, but the preview uses
                    // Utils.setPic on the resolved file path.
                    when (Flag) {
                        "releaving" -> {
                            Utils.setPic(findViewById<ImageView>(R.id.relievingImage), filePath)
                            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_releavingImages_C"
                        }
                        "offer" -> {
                            Utils.setPic(findViewById<ImageView>(R.id.offer_image), filePath)
                            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_offerimages_C"
                        }
                        "work1" -> {
                            Utils.setPic(findViewById<ImageView>(R.id.workForceExperience1), filePath)
                            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work1Images_C"
                        }
                        "work2" -> {
                            Utils.setPic(findViewById<ImageView>(R.id.workForceExperience2), filePath)
                            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work2Images_C"
                        }
                        "work3" -> {
                            Utils.setPic(findViewById<ImageView>(R.id.workForceExperience3), filePath)
                            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_work3Images_C"
                        }
                        "salary1" ->  {
                            Utils.setPic(findViewById<ImageView>(R.id.salary1Image), filePath)
                             val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            val currentDateAndTime = sdf.format(Date())
                            imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_sal1images_C"
                        }
                        "salary2" -> {
                             Utils.setPic(findViewById<ImageView>(R.id.salary2), filePath)
                              val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                              val currentDateAndTime = sdf.format(Date())
                             imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_sal2images_C"
                        }
                        "salary3"-> {
                             Utils.setPic(findViewById<ImageView>(R.id.salary3), filePath)
                              val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                              val currentDateAndTime = sdf.format(Date())
                               imageName = "JPEG_" + currentDateAndTime + "_" + sessionManager!!.userId + "_salary3Images_C"
                         }
                    }
                    extension = ".jpg"
                    // Uploads from the resolved file path and not the content URI, so the upload
                    // depends on getFilePath returning a readable file.
                    uploadImage(filePath, extension, 2)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        } finally {
            // Runs whether or not the query found a row.
            cursor!!.close()
        }
    }


    /**
     * Decodes the photo downsampled for display. The first pass reads only its bounds; the sample
     * size is the smaller side divided by 1024. For example, a 4000×3000 photo gives min(3, 2) = 2
     * and decodes at 2000×1500. Photos under 1024 on either side give 0, which the decoder treats
     * as 1.
     */
    private fun setImages(
        imageView: ImageView,
        mCurrentPhotoPath: String
    ) {
        try {
            // Read the photo's dimensions and scale it down for display
            val bmOptions = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
            val photoW = bmOptions.outWidth
            val photoH = bmOptions.outHeight
            val scaleFactor: Int = min(photoW / 1024, photoH / 1024)
            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inPurgeable = true
            imageView.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the remote URL from the app mode folder, imageName and extension, and compresses the
     * file. It then stores the URL in the slot named by Flag and queues a network-constrained
     * upload of the compressed copy.
     */
    private fun uploadImage( imagePath: String, extension: String, uploadFileType: Int) {
        // Pick the storage folder for the current app mode
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            imageUrl = ("https://s3.amazonaws.com/media-store-sample/Production/"
                    + imageName + extension)
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            imageUrl = ("https://s3.amazonaws.com/media-store-sample/Quality/"
                    + imageName + extension)
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            imageUrl = ("https://s3.amazonaws.com/media-store-sample/uploads/"
                    + imageName + extension)
        }
        Log.e(
            WFBasicDetailActivity.TAG + " Image Url,url",
            imageUrl
        )

        // A compression failure returns before any slot field changes, so the slot keeps its
        // previous URL and nothing is queued.
        val compressedImageFile = try {
            Compressor(this).compressToFile(File(imagePath))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }

        when (Flag) {
            "releaving" ->
                relievingLetter = imageUrl
            "offer" -> offerLetter = imageUrl
            "work1" -> {
               letterUrl = imageUrl
                val experince = WorkForceExperince()
                experince.letterUrl = letterUrl
                experince.remarks = "work1"
                if(workForceExperince.size > 0)
                    experince.experinceId = workForceExperince[0].experinceId
                else
                    experince.experinceId = experinceId
                workForceExperince.add(experince) }
            "work2" ->{
                letterUrl = imageUrl
                val experince = WorkForceExperince()
                experince.letterUrl = letterUrl
                experince.remarks = "work2"
                if(workForceExperince.size > 1)
                    experince.experinceId = workForceExperince[1].experinceId
                else
                    experince.experinceId = experinceId2
                workForceExperince.add(experince)

            }
            "work3" ->{
                letterUrl = imageUrl
                 val experince = WorkForceExperince()
                experince.letterUrl = letterUrl
                experince.remarks = "work3"
                if(workForceExperince.size > 2)
                    experince.experinceId = workForceExperince[2].experinceId
                else
                experince.experinceId = experinceId3
                workForceExperince.add(experince) }
            "salary1" -> salarySlip1 = imageUrl
            "salary2" -> salarySlip2 = imageUrl
            "salary3" -> {
                salarySlip3 = imageUrl
            }
        }

        // Utils.loc2Exif is given the compressed file and the current lat and lng, before the
        // worker reads that file.
        Utils.loc2Exif(compressedImageFile.absolutePath, lat, lng)
        // Keys read by ImageUploadWorkers: compressed path, base name, extension, file type and
        // the original path.
        val data = Data.Builder().apply {
            putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
            putString("KEY_IMAGE_NAME", imageName)
            putString("KEY_EXTENSION", extension)
            putString("KEY_FILE_TYPE", "image")
            putString("KEY_MAIN_IMAGE_PATH", imagePath)
        }.build()
        // The worker runs only once a network connection is available, so uploads queued offline
        // wait.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val uploadWorkRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()
        // The slot already holds the final URL at this point, so a submit or update made before
        // the worker finishes refers to a file that may not yet be uploaded.
        WorkManager.getInstance(this).enqueue(uploadWorkRequest)
    }

    companion object {
        /**
         * Nullable bitmap on the companion object, shared by every instance of this activity.
         */
        var mbitmap: Bitmap? = null
    }

}
