/*
 * Records attendance for one community meeting, using the community named in the launching intent.
 * It loads internal and external beneficiaries into two filterable lists with select-all
 * checkboxes, and lets the user attach up to five photos from the camera or gallery. Each photo
 * gets a generated name and remote URL, is logged as a pending offline file, compressed, tagged
 * with the location and queued for upload through WorkManager. Its URL is kept in a slot chosen by
 * the tapped image view. On submit, marked attendees, photo URLs and location go into a JSON
 * record, and the beneficiary and community rows are updated. The last tapped image view, held in
 * imageView, is the target of the dialog, permission callbacks and activity results, so a tap must
 * come before any of them.
 */
package `in`.soldatia.dlone.community.activity

import android.Manifest
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.gson.Gson

import id.zelory.compressor.Compressor

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.BeneficiaryAttendanceAdapter
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.community.models.CommunityAttendanceData
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.activity.AddHouseHoldActivity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.storage.OfflineStorage
import `in`.soldatia.dlone.survey.storage.AppDatabase

import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_community_attendance.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Extends LocationTracker, and the inherited lat, lng, accuracy and altitude values are read at
 * submit time and when photos are tagged.
 */
class CommunityAttenanceActivity : LocationTracker() {

    lateinit var sessionManager: SessionManager
    /**
     * Set from the "communityId" extra, and becomes -1 when the extra is missing. It is only used
     * in the submitted JSON, while DAO lookups use communityUniqueId.
     */
    private var communityId: Long? = null
    private var communityUniqueId: String? = null

    lateinit var communityDao: CommunityDao
    lateinit var externalListAdapter: BeneficiaryAttendanceAdapter
    lateinit var internalListAdapter: BeneficiaryAttendanceAdapter

    /**
     * These same list objects are handed to the adapters. Attendance set on them here is what the
     * adapters show after a refresh, and what submit later reads.
     */
    private var externalList: List<Beneficiary> = ArrayList()
    private var internalList: List<Beneficiary> = ArrayList()
    /**
     * Remote URL of the image most recently prepared for upload. It is written by uploadImage or
     * dumpImageMetaData and then copied into a slot by setImageUrl, so it passes the result
     * between those steps.
     */
    private var urlOne = ""
    /**
     * Absolute path of the file handed to the camera. onActivityResult reads it back because the
     * camera result itself carries no path.
     */
    private var mCurrentPhotoPath = ""
    private lateinit var extension: String
    private var imageName = ""
    /**
     * Set only by the click listeners in setupImageClick. Results, permission callbacks and
     * setImageUrl all read it, so it must be set before any of them run.
     */
    private lateinit var imageView: ImageView
    /**
     * Slot index 0 to 4, one per image view, mapped to that image's upload URL. Picking a new
     * image for the same view overwrites its slot.
     */
    private var mapOfImagesUrl = HashMap<Int, String>()
    private val READ_REQUEST_CODE = 42
    private var isEdit = true
    /**
     * Comma-separated URLs of images already stored for this community. New images are appended to
     * it on submit instead of replacing it.
     */
    private var attendanceImage: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_attendance)
        setupToolbar()
        sessionManager = SessionManager(this)
        communityDao = AppDatabase.getDatabase(this).communityDao()
        internal_text.text = AppController.languageHashMap["Internal"]
        external_text.text = AppController.languageHashMap["External"]
        val intent = intent
        if (intent != null) {
            // Reads the launch extras. When isEdit is missing it stays true, so the screen opens
            // editable.
            communityId = intent.getLongExtra("communityId", -1)
            communityUniqueId = intent.getStringExtra("uniqueId")
            isEdit = intent.getBooleanExtra("isEdit", true)
            attendanceImage = intent.getStringExtra("imageUrl")
            images_count.text= AppController.languageHashMap["Attached_Images"]
            // Splitting a non-empty string gives at least one element, so index 0 is always
            // present. Only the first five URLs are shown, but the count covers all of them:
            // "a,b,c" shows three images and a count of 3.
            if (attendanceImage.isNullOrEmpty().not()) {
                val imageUrl = attendanceImage?.split(",")
                images_count.append("(" +imageUrl?.size.toString()+ " "+AppController.languageHashMap["Images_Stored"]+")")
                Utils.setImageInImageView(imageUrl!![0], image_one_ca)
                if (imageUrl.size > 1 && imageUrl[1].isNotEmpty()) {
                    Utils.setImageInImageView(imageUrl[1], image_two_ca)
                }
                if (imageUrl.size > 2 && imageUrl[2].isNotEmpty()) {
                    Utils.setImageInImageView(imageUrl[2], image_three_ca)
                }
                if (imageUrl.size > 3 && imageUrl[3].isNotEmpty()) {
                    Utils.setImageInImageView(imageUrl[3], image_four_ca)
                }
                if (imageUrl.size > 4 && imageUrl[4].isNotEmpty()) {
                    Utils.setImageInImageView(imageUrl[4], image_five_ca)
                }
            }

            // In read-only mode the image views get no click listeners, so no photo can be picked
            // and imageView is never set.
            if (!isEdit) {
                submit.visibility = View.GONE
                all_internal.isEnabled = false
                all_external.isEnabled = false
            } else {
                setupImageClick()
            }
            // Each list is loaded by the community's unique id plus a type string from resources,
            // so a beneficiary appears in only the list whose type matches.
            internalList = communityDao.getBeneficiaryByUniqueIdAndType(
                communityUniqueId,
                resources.getString(R.string.internal_beneficiary)
            )
            externalList = communityDao.getBeneficiaryByUniqueIdAndType(
                communityUniqueId, resources.getString(R.string.external_beneficiary)
            )

            internal_list.layoutManager = LinearLayoutManager(this)
            internalListAdapter = BeneficiaryAttendanceAdapter(internalList, isEdit)
            internal_list.adapter = internalListAdapter
            // A list with no beneficiaries hides its whole section instead of showing an empty
            // list.
            if (internalList.isEmpty()) internal_layout.visibility = View.GONE else internal_layout.visibility =
                View.VISIBLE

            external_list.layoutManager = LinearLayoutManager(this)
            externalListAdapter = BeneficiaryAttendanceAdapter(externalList, isEdit)
            external_list.adapter = externalListAdapter
            if (externalList.isEmpty()) external_layout.visibility = View.GONE else external_layout.visibility =
                View.VISIBLE

            // Sets every internal beneficiary to the checkbox state, with 1 for checked and 0 for
            // unchecked. The adapter is then redrawn because the items were changed in place.
            all_internal.setOnClickListener {
                for (beneficiary in internalList) {
                    beneficiary.attendance =
                        if (all_internal.isChecked) 1 else 0
                }
                internalListAdapter.notifyDataSetChanged()
            }
            all_external.setOnClickListener {
                for (beneficiary in externalList) {
                    beneficiary.attendance =
                        if (all_external.isChecked) 1 else 0
                }
                externalListAdapter.notifyDataSetChanged()
            }
        }
        // Builds one JSON record per submit and stores it. It then triggers sending of stored
        // attendance records, writes attendance back to the beneficiary rows, marks the community
        // as attended, and closes the screen.
        submit.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("communityId", communityId)
            // The same images string goes into the JSON and into the community row below, so both
            // get the same URLs for this submit.
            val images = getAllImages()
            jsonObject.put("images", images)
            jsonObject.put("lat", lat)
            jsonObject.put("lng", lng)
            jsonObject.put("accuracy", accuracy)
            jsonObject.put("altitude", altitude)
            val internalArray = JSONArray()
            // Only beneficiaries with attendance 1 are sent. Internal ones are added only when
            // customerMapId is non-null, while external ones are added with no such check.
            for (b in internalList) {
                if (b.attendance == 1) {
                    val obj = JSONObject()
                    if (b.customerMapId != null) {
                        obj.put("consumerMapId", b.customerMapId)
                        internalArray.put(obj)
                    }
                }
            }
            jsonObject.put("internalBeneficiary", internalArray)
            val externalArray = JSONArray()
            for (b in externalList) {
                if (b.attendance == 1) {
                    val obj = JSONObject()
                    obj.put("consumerMapId", b.customerMapId)
                    externalArray.put(obj)
                }
            }
            jsonObject.put("externalBeneficiary", externalArray)
            val attendanceModel = CommunityAttendanceData()
            attendanceModel.data = jsonObject.toString()
            communityDao.insertCMAttendanceData(attendanceModel)
            // Runs only after the new record is inserted, so the stored data already includes this
            // submit.
            `in`.soldatia.dlone.survey.storage.Utils.submitCommunityAttendanceData(this)

            // Saves the attendance flags so the lists show them the next time they are loaded.
            communityDao.updateBeneficiaries(internalList)
            communityDao.updateBeneficiaries(externalList)
            val community = communityDao.getCommunityByUniqueId(communityUniqueId)
            community.attendance = 1
            // Keeps earlier images. With stored "a,b" and new "c", the community row ends up with
            // "a,b,c".
            if (attendanceImage.isNullOrEmpty()) {
                community.attendanceImages = images
            } else {
                community.attendanceImages = attendanceImage + "," + images
            }
            communityDao.updateCommunity(community)
            finish()
        }
    }

    /**
     * Joins slot URLs with commas by adding a comma after each entry and then dropping the last
     * character. For example, {0:"a", 1:"b"} gives "a,b,", which becomes "a,b". A slot holding an
     * empty URL still adds a comma, so {0:"", 1:"b"} gives ",b". An empty map gives "".
     */
    private fun getAllImages(): String? {
        val allImages = StringBuilder()
        for (url in mapOfImagesUrl) {
            if (url.value.isNotEmpty()) {
                allImages.append(url.value)
            }
            allImages.append(",")
        }
        val images: String
        if (allImages.toString().isNotEmpty()) {
            images =
                allImages.substring(0, allImages.toString().length - 1)
        }
        else {
            images = ""
        }
        return images
    }


    private fun setupToolbar() {
        toolbar.title = AppController.languageHashMap["Community_Attendance"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * All five views share one handler: each records itself as the current target, then opens the
     * camera or gallery choice.
     */
    private fun setupImageClick() {
        image_one_ca.setOnClickListener {
            imageView = image_one_ca
            showImageDialog()
        }
        image_two_ca.setOnClickListener {
            imageView = image_two_ca
            showImageDialog()
        }
        image_three_ca.setOnClickListener {
            imageView = image_three_ca
            showImageDialog()
        }
        image_four_ca.setOnClickListener {
            imageView = image_four_ca
            showImageDialog()
        }
        image_five_ca.setOnClickListener {
            imageView = image_five_ca
            showImageDialog()
        }
    }

    private fun showImageDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Or Upload Image")
        builder.setCancelable(true)
        builder.setPositiveButton(
            "Camera"
        ) { dialog, which ->
            upload()
        }
        builder.setNegativeButton(
            "Gallery"
        ) { dialog, which -> selectGallery() }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * If storage permission is missing it only requests it. The picker opens later, when
     * onRequestPermissionsResult taps the same image view again and the user chooses again.
     */
    private fun selectGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Constants.STORAGE_PERMISSION
            )
        } else {
            // ACTION_OPEN_DOCUMENT returns a content URI, not a file path, so dumpImageMetaData
            // has to resolve the name and path from it.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, READ_REQUEST_CODE)
        }
    }

    /**
     * Checks storage first and camera second, and requests only one permission per call. Each
     * grant taps the image view again, so the user may need two rounds before captureImage runs.
     */
    private fun upload() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Constants.STORAGE_PERMISSION
            )
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                Constants.CAMERA
            )
        } else {
            captureImage()
        }
    }

    /**
     * Gives the camera a FileProvider URI for a new file and expects it to write the photo there.
     * The authority "$packageName.fileprovider" must match a declared provider, or getUriForFile
     * throws.
     */
    private fun captureImage() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            var photoFile: File?
            try {
                photoFile = createFile()
                if (photoFile != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile))
                    startActivityForResult(
                        cameraIntent,
                        Constants.CAPTURE_PHOTO
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                try {
                    photoFile = createFile()
                    if (photoFile != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile))
                        startActivityForResult(
                            cameraIntent,
                            Constants.CAPTURE_PHOTO
                        )
                    }
                } catch (ex1: Exception) {
                    ex1.printStackTrace()
                }
            }
        } else {
            // This runs when no camera app resolves. Starting the intent can then throw, and that
            // exception is caught and logged here.
            try {
                val photoFile = createFile()
                if (photoFile != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile))
                    startActivityForResult(
                        cameraIntent,
                        Constants.CAPTURE_PHOTO
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    @Throws(IOException::class)
    private fun createFile(): File {
        // The timestamp has one-second resolution, so two captures in the same second by the same
        // workforce id get the same name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val newName =

            ("JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_C" + "_" + ".jpg")
        imageName =
            ("JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_C" + "_" + ".jpg").toString()
        val storageDir: File? =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val folder = File(storageDir, "DLONE")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val imageFolder = File(folder, "Images")
        if (!imageFolder.exists()) {
            imageFolder.mkdirs()
        }
        val image = File(imageFolder, newName)

        mCurrentPhotoPath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera success: shows the photo, then rebuilds imageName from the saved path. For
        // example, ".../JPEG_t_7_C_.jpg" gives "JPEG_t_7_C_" and extension ".jpg". uploadImage
        // must run before setImageUrl because it sets urlOne.
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            Utils.setPic(imageView, mCurrentPhotoPath)

            imageName = mCurrentPhotoPath.substring(
                mCurrentPhotoPath.lastIndexOf("/") + 1,
                mCurrentPhotoPath.lastIndexOf(".")
            )
            uploadImage(mCurrentPhotoPath, mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf(".")), 2)
            setImageUrl()
        }
        // Gallery success: dumpImageMetaData sets imageName, extension and urlOne, and only then
        // does setImageUrl copy urlOne into the slot.
        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                val uri = data.data
                Log.i(
                    AddHouseHoldActivity.TAG,
                    "Uri: $uri"
                )
                dumpImageMetaData(uri)
                setImageUrl()
            }
        }
    }

    /**
     * The ids of the five image views map to slots 0 to 4. Any other view id leaves the map
     * unchanged.
     */
    private fun setImageUrl() {
        when (imageView.id) {
            R.id.image_one_ca -> mapOfImagesUrl[0] = urlOne
            R.id.image_two_ca -> mapOfImagesUrl[1] = urlOne
            R.id.image_three_ca -> mapOfImagesUrl[2] = urlOne
            R.id.image_four_ca -> mapOfImagesUrl[3] = urlOne
            R.id.image_five_ca -> mapOfImagesUrl[4] = urlOne
            else -> {
            }
        }
    }

    /**
     * uploadFileType is not read here, since the offline record always gets type 2.
     */
    private fun uploadImage(
        imagePath: String, extension: String,
        uploadFileType: Int
    ) {
        var destUrl = ""
        // The URL prefix depends on AppController.APP_MODE. If the mode matches none of the three
        // constants, destUrl stays "" and that empty URL is what gets stored.
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            destUrl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            destUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            destUrl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension
        }
        Log.e(AddHouseHoldActivity.TAG + " Image Url,url", destUrl)
        urlOne = destUrl
        // The offline record is written before compression, so it exists even if compression fails
        // and no upload is queued. Its size is in whole kilobytes: 1536 bytes gives 1024-integer
        // division 1, then 1.0.
        val offlineStorage = getOfflineStorage(
            imageName + extension,
            imagePath,
            2,
            (File(imagePath).length() / 1024).toFloat(),
            destUrl, 0
        )
        `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this)

        val actualImage = File(imagePath)
        try {
            // The compressed copy is what gets uploaded, and the location is written into its EXIF
            // data. The original path is also passed as KEY_MAIN_IMAGE_PATH.
            val compressedImage =
                Compressor(this)
                    .compressToFile(actualImage)
            Utils.loc2Exif(compressedImage.absolutePath, lat, lng)
            val mInputDataBuilder = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedImage.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", imagePath)

            // The work request runs only with a network connection, so uploads taken offline wait
            // until one is available.
            val mUploadImageWorkers = OneTimeWorkRequest
                .Builder(ImageUploadWorkers::class.java)
                .setInputData(mInputDataBuilder.build())
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            WorkManager.getInstance(this).enqueue(mUploadImageWorkers)
        } catch (e: IOException) {
            // compression failed; no upload is queued
        }
    }

    /**
     * Builds a record for a file still waiting to be synced. syncedStatus always starts false, and
     * the creation time comes from Utils.getTimestamp().
     */
    private fun getOfflineStorage(
        fileName: String?, imagePath: String?, type: Int, fileSize: Float, desturl: String?,
        downloadStatus: Int
    ): OfflineStorage {
        val offlineStorage = OfflineStorage()
        offlineStorage.offlinePath = imagePath
        offlineStorage.fileType = type
        offlineStorage.fileSize = fileSize
        offlineStorage.syncedStatus = false
        offlineStorage.offlineUrl = desturl
        offlineStorage.fileName = fileName
        offlineStorage.creationTime = Utils.getTimestamp()
        offlineStorage.downloadStatus = downloadStatus
        Log.e("Offline storage Model", Gson().toJson(offlineStorage))
        return offlineStorage
    }

    /**
     * Resolves a gallery URI into a display name, extension, local path and remote URL, then
     * follows the same store, compress, tag and enqueue steps as uploadImage. The URI must be
     * non-null, or the "!!" throws.
     */
    private fun dumpImageMetaData(uri: Uri?) {
        val cursor = contentResolver.query(uri!!, null, null, null, null, null)
        cursor.use { cursor2 ->
            if (cursor2 != null && cursor2.moveToFirst()) {
                val displayName =
                    cursor2.getString(cursor2.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i(
                    AddHouseHoldActivity.TAG,
                    "Display Name: $displayName"
                )
                try {
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                        Date()
                    )
                    // Gallery names end in "_G" with no trailing underscore, unlike camera names
                    // ("_C_"). The extension comes from the display name's last dot: "photo.png"
                    // gives ".png". A name without a dot, or no name, gives an empty extension.
                    imageName =
                        ("JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_G").toString()
                    // An exception while building the name is only logged, so the following steps
                    // still run with whatever imageName and extension were set before.
                    extension = if (displayName != null && displayName.contains(".")) displayName.substring(displayName.lastIndexOf(".")) else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The size column is only logged. The stored record measures the file from its
                // resolved path instead.
                val sizeIndex = cursor2.getColumnIndex(OpenableColumns.SIZE)
                var size: String? = null
                size = if (!cursor2.isNull(sizeIndex)) {
                    cursor2.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                Log.e("Size ", "$size")
                try {
                    var destUrl = ""
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        destUrl =
                            "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        destUrl =
                            "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        destUrl =
                            "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension
                    }
                    Log.e("Image Url ", destUrl)
                    urlOne = destUrl
                    // Camera photos already have a file path, but content URIs have to be turned
                    // into one by Utils.getFilePath. File(imagePath) below depends on that path.
                    val imagePath = Utils.getFilePath(
                        this,
                        uri
                    )
                    Log.e("File PAth ", imagePath)
                    Utils.setPic(imageView, imagePath)
                    val offlineStorage = getOfflineStorage(
                        imageName + extension,
                        imagePath,
                        2,
                        (File(imagePath).length() / 1024).toFloat(),
                        destUrl, 0
                    )
                    `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData(
                        offlineStorage,
                        this
                    )
                    val actualImage = File(imagePath)
                    try {
                        val compressedImage =
                            Compressor(this)
                                .compressToFile(actualImage)
                        Utils.loc2Exif(
                            compressedImage.absolutePath,
                            lat,
                            lng
                        )
                        val mInputDataBuilder = Data.Builder()
                            .putString(
                                "KEY_IMAGE_PATH",
                                compressedImage.absolutePath
                            )
                            .putString("KEY_IMAGE_NAME", imageName)
                            .putString("KEY_EXTENSION", extension)
                            .putString(
                                "KEY_FILE_TYPE",
                                "image"
                            )
                            .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                        val mUploadImageWorkers = OneTimeWorkRequest.Builder(
                            ImageUploadWorkers::class.java
                        )
                            .setInputData(mInputDataBuilder.build())
                            .setConstraints(
                                Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                            )
                            .build()
                        WorkManager.getInstance(this)
                            .enqueue(mUploadImageWorkers)
                    } catch (e: IOException) {
                        // compression failed; no upload is queued
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Both permission codes react the same way. On a grant the current image view is tapped again,
     * which reopens the choice dialog so the user can retry. On denial or an empty result a toast
     * is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.CAMERA -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageView.performClick()
            } else {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            }
            Constants.STORAGE_PERMISSION -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                imageView.performClick()
            }
        }
    }

    /**
     * The search view filters both adapters with the same text on every change and on submit.
     * Returning false leaves SearchView's default handling in place. Each adapter's filter must be
     * non-null, or the "!!" throws.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu!!.findItem(R.id.action_search)
        val searchView =
            searchMenuItem.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.maxWidth = Int.MAX_VALUE
        searchView.queryHint = "Search Attendees"
        val queryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                internalListAdapter.filter!!.filter(query)
                externalListAdapter.filter!!.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                internalListAdapter.filter!!.filter(newText)
                externalListAdapter.filter!!.filter(newText)
                return false
            }
        }
        searchView.setOnQueryTextListener(queryTextListener)
        return true
    }

    /**
     * The toolbar's up arrow behaves like the back button. Every item returns true, so no menu
     * selection is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
