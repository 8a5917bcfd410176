/*
 * Shows one training course's trainers and workforce for marking attendance, lets the user attach
 * up to five photos, and stores the result for later submission. onCreate loads the course,
 * trainer and workforce rows from TrainingAttendanceDao and binds them to two lists; the
 * select-all checkboxes and the submit button work on those same row objects. Tapping a photo slot
 * stores it in imageView. The camera or gallery path then checks permissions, gets an image,
 * computes an upload URL into urlOne, records an offline-storage entry and enqueues a WorkManager
 * upload, after which setImageUrl files urlOne under that slot's index. On submit, the slot URLs
 * are joined into one comma list, put in a JSON payload saved as TrainingAttendanceData, and
 * appended to the course's stored images.
 */
package `in`.soldatia.dlone.training_attendance.activity

import android.Manifest
import android.app.Activity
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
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
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils as ControllerUtils
import `in`.soldatia.dlone.controller.Utils.setPic
import `in`.soldatia.dlone.household.activity.AddHouseHoldActivity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.storage.OfflineStorage
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils
import `in`.soldatia.dlone.training_attendance.adapters.TrainerListAdapter
import `in`.soldatia.dlone.training_attendance.adapters.WorkforceListAdapter
import `in`.soldatia.dlone.training_attendance.models.TrainingAttendanceData
import `in`.soldatia.dlone.training_attendance.storage.TrainingAttendanceDao
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_training_attendane.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Expects "courseId" and "trainingId" long extras. The shared imageView, urlOne, imageName and
 * mCurrentPhotoPath fields carry state between a slot tap, the permission and activity callbacks,
 * and setImageUrl, so those steps must run in that order for one slot at a time.
 */
class TrainingAttendanceActiivty : AppCompatActivity() {
    private lateinit var trainingDao: TrainingAttendanceDao
    private lateinit var wfAdapter: WorkforceListAdapter
    private lateinit var extension:String
    /**
     * Request code for the document picker, matched in onActivityResult to tell gallery results
     * from camera results.
     */
    private val READ_REQUEST_CODE = 42
    /**
     * The slot tapped last. It is lateinit, so onActivityResult, setImageUrl and the permission
     * callback need a tap or a restored slot first.
     */
    private lateinit var imageView: ImageView
    /**
     * Upload URL computed by the latest uploadImage or dumpImageMetaData call, read by setImageUrl
     * right after.
     */
    private var urlOne = ""
    private lateinit var sessionManager: SessionManager
    /**
     * Absolute path of the file the camera writes to, set by createFile and read back in
     * onActivityResult.
     */
    private var mCurrentPhotoPath = ""
    private var imageName = ""
    /**
     * Slot index 0 to 4 mapped to that slot's upload URL; a new photo for the same slot replaces
     * its entry.
     */
    private var mapOfImagesUrl = HashMap<Int, String>()
    /**
     * Comma-separated images already stored on the course, loaded in onCreate and put in front of
     * the new ones on submit.
     */
    private var attendanceImages: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_attendane)
        sessionManager = SessionManager(this)
        trainingDao = AppDatabase.getDatabase(this).trainingAttendanceDao()
        setupToolbar()
        // A missing extra falls back to -1, which is then passed to the DAO queries unchanged.
        val courseId = intent.getLongExtra("courseId", -1)
        val trainingId = intent.getLongExtra("trainingId", -1)
        val courseById = trainingDao.getCourseById(courseId)
        attendanceImages = courseById.images
        // The !! requires the course's images to be non-null. The split pieces only feed the count
        // appended to images_count, e.g. "a,b" shows 2.
        val imagesBefore = attendanceImages!!.split(",")
        images_count.append(" (" + imagesBefore.size + " images previously stored.)")
        val trainerFromCourse = trainingDao.getTrainerFromCourse(trainingId, courseId)
        trainer_list.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list instance that submit serializes, so changes to those row
        // objects, including the select-all toggle below, are what submit saves.
        val trainerListAdapter = TrainerListAdapter(trainerFromCourse, this)
        trainer_list.adapter = trainerListAdapter

        val workforceFromCourse = trainingDao.getWorkforceFromCourse(trainingId, courseId)
        workforce_list.layoutManager = LinearLayoutManager(this)
        wfAdapter = WorkforceListAdapter(workforceFromCourse, this)
        workforce_list.adapter = wfAdapter

        // Builds {"trnHdrId", "courseAttendance": [{"courseHdrId", "images", "trainerDetail",
        // "wfDetail"}]}, where the two detail arrays are Gson dumps of the current trainer and
        // workforce rows.
        submit.setOnClickListener {
            val paramsObject = JSONObject()
            paramsObject.put("trnHdrId", trainingId)
            val jsonArray = JSONArray()
            val subJson = JSONObject()
            subJson.put("courseHdrId", courseId)
            val images = getAllImages()
            subJson.put("images", images)
            val trainerDetail = JSONArray(Gson().toJson(trainerFromCourse))
            subJson.put("trainerDetail", trainerDetail)
            val wfDetail = JSONArray(Gson().toJson(workforceFromCourse))
            subJson.put("wfDetail", wfDetail)
            jsonArray.put(subJson)
            paramsObject.put("courseAttendance", jsonArray)
            Log.e("Training params : ", paramsObject.toString())
            val trainingData = TrainingAttendanceData()
            trainingData.data = paramsObject.toString()
            // The payload is stored locally first, and only then is
            // Utils.submitTrainingAttendanceData called with this activity.
            trainingDao.insertTrainingAttendanceData(trainingData)
            Utils.submitTrainingAttendanceData(this)
            // Reads the course again, marks it completed and writes it back together with the
            // trainer and workforce rows whose attendance flags may have changed.
            val course = trainingDao.getCourseById(courseId)
            course.isCompleted = 1
            // Keeps earlier images: with "a" stored and new "b,c" the course ends with "a,b,c";
            // with nothing stored it gets just "b,c".
            if (attendanceImages.isNullOrEmpty()) {
                course.images = images
            } else {
                course.images = attendanceImages + "," + images
            }
            trainingDao.updateCourse(course)
            trainingDao.updateTrainers(trainerFromCourse)
            trainingDao.updateWorkforce(workforceFromCourse)
            Toast.makeText(this, "Attendance Marked", Toast.LENGTH_SHORT).show()
            finish()
        }
        setupImageClick()
        // The tapped slot, the camera's file and the slots' urls outlive a recreation while the
        // camera or gallery app is in front.
        if (savedInstanceState != null) {
            // findViewById resolves the saved id against the recreated layout, so imageView points
            // at the new view object of the same slot.
            if (savedInstanceState.containsKey("imageSlot")) imageView = findViewById(savedInstanceState.getInt("imageSlot"))
            mCurrentPhotoPath = savedInstanceState.getString("photoPath", "")
            @Suppress("UNCHECKED_CAST")
            mapOfImagesUrl = savedInstanceState.getSerializable("imageUrls") as HashMap<Int, String>
        }
        // Sets every trainer's flag to match the checkbox, then refreshes the list so the rows
        // redraw with the new values.
        all_trainers.setOnClickListener {
            for (trainer in trainerFromCourse) {
                if (all_trainers.isChecked) {
                    trainer.isAttendance = 1
                } else {
                    trainer.isAttendance = 0
                }
            }
            trainerListAdapter.notifyDataSetChanged()
        }
        // Same toggle for the workforce rows; this is also the list that the search box filters.
        all_workforce.setOnClickListener {
            for (workforce in workforceFromCourse) {
                if (all_workforce.isChecked) {
                    workforce.isAttendance = 1
                } else {
                    workforce.isAttendance = 0
                }
            }
            wfAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Appends a comma after every entry, even when its URL is empty, then drops the final comma.
     * Entries "a", "", "c" in map iteration order give "a,,c". An empty map leaves the builder
     * empty and returns "".
     */
    private fun getAllImages(): String {
        var images = ""
        val builder = StringBuilder("")
        for ((_, imgUrl) in mapOfImagesUrl) {
            val hasUrl = imgUrl.isNotEmpty()
            if (hasUrl) {
                builder.append(imgUrl)
            }
            builder.append(",")
        }
        if (builder.toString().isNotEmpty())
            images =
                builder.toString().substring(0, builder.toString().length - 1)
        return images
    }


    /**
     * Each of the five slots records itself as the target before opening the source dialog, so the
     * later callbacks know which slot to fill.
     */
    private fun setupImageClick() {
        image_one_ta.setOnClickListener {
            imageView = image_one_ta
            showImageDialog()
        }

        image_two_ta.setOnClickListener {
            imageView = image_two_ta
            showImageDialog()
        }

        image_three_ta.setOnClickListener {
            imageView = image_three_ta
            showImageDialog()
        }
        image_four_ta.setOnClickListener {
            imageView = image_four_ta
            showImageDialog()
        }
        image_five_ta.setOnClickListener {
            imageView = image_five_ta
            showImageDialog()
        }
    }

    /**
     * Camera leads to upload() and Gallery to selectGallery(); dismissing the dialog starts
     * neither.
     */
    private fun showImageDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Select Or Upload Image")
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton(
            "Camera"
        ) { dialog, id ->
            upload()
        }
        dialogBuilder.setNegativeButton(
            "Gallery"
        ) { dialog, id ->
            selectGallery()
        }
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * Without storage permission it only requests it and returns, and onRequestPermissionsResult
     * then clicks the same slot again, which reopens the dialog. Otherwise it opens the system
     * document picker for any image type, answered in onActivityResult under READ_REQUEST_CODE.
     */
    private fun selectGallery() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION
            )
            return
        }
        val intentGallery = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intentGallery.addCategory(Intent.CATEGORY_OPENABLE)
        intentGallery.type = "image/*"
        startActivityForResult(intentGallery, READ_REQUEST_CODE)
    }


    /**
     * Asks for one permission per pass, storage first and then camera, each time returning and
     * relying on the re-click in onRequestPermissionsResult. With neither granted, the user picks
     * Camera three times: once for the storage request, once for the camera request, then once for
     * the capture.
     */
    private fun upload() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION
            )
            return
        }
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA), Constants.CAMERA
            )
            return
        }
        captureImage()
    }

    /**
     * Passes a FileProvider URI for a new file as EXTRA_OUTPUT, so the camera writes the full
     * image there and onActivityResult finds it through mCurrentPhotoPath. An exception from
     * creating the file or URI is printed and no camera starts, though the second branch tries
     * once more with another file.
     */
    private fun captureImage() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) == null) {
            var imageFile: File?
            try {
                imageFile = createFile()

                if (imageFile != null) {
                    // getUriForFile needs a FileProvider registered under this authority whose
                    // paths cover the DCIM folder, or it throws and the catch below takes over.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", imageFile))
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            var imageFile: File?
            try {
                imageFile = createFile()

                if (imageFile != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", imageFile))
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Retry once with a freshly created file
                try {
                    imageFile = createFile()

                    if (imageFile != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", imageFile))
                        startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                    }

                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

        }
    }

    /**
     * Names the file JPEG_<yyyyMMdd_HHmmss>_<workforce id>_C_.jpg inside DCIM/DLONE/Images on
     * shared storage, creating both folders when missing. As side effects it sets imageName and
     * mCurrentPhotoPath, which the camera result later depends on.
     */
    @Throws(IOException::class)
    private fun createFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_.jpg"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val parent = File(storageDir, "DLONE")
        if (!parent.exists()) {
            parent.mkdirs()
        }
        val imagesDir = File(parent, "Images")
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }
        val path = File(imagesDir, imageName)

        mCurrentPhotoPath = path.absolutePath
        return path
    }

    /**
     * Saves the tapped slot's view id, the camera file path and the slot URLs, so the restore in
     * onCreate can rebuild them after the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::imageView.isInitialized) outState.putInt("imageSlot", imageView.id)
        outState.putString("photoPath", mCurrentPhotoPath)
        outState.putSerializable("imageUrls", mapOfImagesUrl)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Shows the photo and rebuilds imageName and the extension from the path. For
        // ".../Images/JPEG_<stamp>_<id>_C_.jpg", imageName becomes "JPEG_<stamp>_<id>_C_" and the
        // extension ".jpg".
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == Activity.RESULT_OK) {
            setPic(imageView, mCurrentPhotoPath)
            imageName = mCurrentPhotoPath.substring(
                mCurrentPhotoPath.lastIndexOf("/") + 1,
                mCurrentPhotoPath.lastIndexOf(".")
            )
            val extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."))
            uploadImage(mCurrentPhotoPath, extension, 2)
            // Must follow uploadImage, because urlOne only holds this photo's URL once uploadImage
            // has assigned it.
            setImageUrl()
        }
        // The ACTION_OPEN_DOCUMENT intent was sent with the request code
        // READ_REQUEST_CODE. If the request code seen here doesn't match, it's the
        // response to some other intent, and the code below shouldn't run at all.

        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            resultData?.let {
                val uri = it.data
                Log.i(AddHouseHoldActivity.TAG, "Uri: $uri")
                // dumpImageMetaData sets urlOne for the picked image before setImageUrl stores it
                // under the slot.
                dumpImageMetaData(uri!!)
                setImageUrl()
            }
        }
    }

    /**
     * Maps the slot's view id to an index, e.g. image_three_ta stores urlOne under key 2. An id
     * that is not one of the five slots leaves the map unchanged.
     */
    private fun setImageUrl() {
        when(imageView.id){
            image_one_ta.id -> mapOfImagesUrl[0] = urlOne
            image_two_ta.id -> mapOfImagesUrl[1] = urlOne
            image_three_ta.id -> mapOfImagesUrl[2] = urlOne
            image_four_ta.id -> mapOfImagesUrl[3] = urlOne
            image_five_ta.id -> mapOfImagesUrl[4] = urlOne
        }
    }

    private fun uploadImage(imgPath: String, imageExtension: String, uploadFileType: Int) {
        // The folder in the URL depends on AppController.APP_MODE, any other mode gives an empty
        // URL, and imageName plus the extension form the last path segment.
        val uploadUrl = when {
            AppController.APP_MODE == Constants.PRODUCTION -> "https://s3.amazonaws.com/media-store-sample/Production/$imageName$imageExtension"
            AppController.APP_MODE == Constants.QUALITY -> "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$imageExtension"
            AppController.APP_MODE == Constants.DEVELOPMENT -> "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$imageExtension"
            else -> ""
        }

        Log.e(AddHouseHoldActivity.TAG + " Image Url,url", uploadUrl)
        urlOne = uploadUrl
        // Size in whole kilobytes by integer division before conversion to Float, e.g. 1536 bytes
        // becomes 1.0.
        val sizeOfTheFile = (File(imgPath).length() / 1024).toString().toFloat()
        // The offline record uses file type 2, download status 0 and the original, uncompressed
        // path.
        Utils.storeOfflineData(
            getOfflineStorage(
                imageName + imageExtension,
                imgPath,
                2,
                sizeOfTheFile,
                uploadUrl,
                0
            ), this
        )
        val imageFile = File(imgPath)
        try {
            // The compressed copy is passed with LocationTracker's coordinates to
            // ControllerUtils.loc2Exif. The worker receives both the compressed path and the
            // original path.
            val compressedFile = Compressor(this).compressToFile(imageFile)
            ControllerUtils.loc2Exif(compressedFile.absolutePath, LocationTracker.lat, LocationTracker.lng)
            val data = Data.Builder()
                .putString(
                    "KEY_IMAGE_PATH", compressedFile
                        .absolutePath
                )
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", imageExtension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", imgPath)
                .build()

            // The CONNECTED constraint lets WorkManager hold the upload until a network is
            // available.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val otpw = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java).setInputData(data)
                .setConstraints(constraints).build()
            WorkManager.getInstance(this).enqueue(otpw)
        } catch (e: IOException) {
        }

    }

    /**
     * Its synced status always starts false, and its creation time comes from
     * ControllerUtils.getTimestamp.
     */
    private fun getOfflineStorage(
        fileName: String,
        imgPath: String,
        fileType: Int,
        fileSize: Float,
        fileUrl: String,
        downloadStatus: Int
    ): OfflineStorage {
        val offlineStorage = OfflineStorage()
        offlineStorage.setOfflinePath(imgPath)
        offlineStorage.fileType = fileType
        offlineStorage.setFileSize(fileSize)
        offlineStorage.setSyncedStatus(false)
        offlineStorage.setOfflineUrl(fileUrl)
        offlineStorage.fileName = fileName
        offlineStorage.setCreationTime(ControllerUtils.getTimestamp())
        offlineStorage.setDownloadStatus(downloadStatus)
        Log.e("Offline storage Model", Gson().toJson(offlineStorage))
        return offlineStorage
    }

    /**
     * Handles a picked gallery document the same way uploadImage handles a camera photo, but names
     * it JPEG_<stamp>_<workforce id>_G and takes the extension from the document's display name.
     */
    private fun dumpImageMetaData(uri: Uri) {
        val resolver = contentResolver
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        val cursor = resolver.query(uri, null, null, null, null, null)
        cursor.use {
            // moveToFirst() returns false if the cursor has 0 rows.  Very handy for
            // "if there's anything to look at, look at it" conditionals.
            if (it!!.moveToFirst()) {
                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                val displayName =
                    it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                Log.i(AddHouseHoldActivity.TAG, "Display Name: $displayName")
                try {
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_" + "G"
                    // "photo.png" gives ".png"; a display name without a dot gives an empty
                    // extension, so the URL ends with the bare imageName.
                    extension = if (displayName != null && displayName.contains(".")) displayName.substring(displayName.lastIndexOf(".")) else ""

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The size read here is only logged; the stored size comes from the file at the
                // resolved path.
                val sizeIndex = it!!.getColumnIndex(OpenableColumns.SIZE);
                val size = if (!it.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    it.getString(sizeIndex);
                } else {
                    "Unknown";
                }
                Log.e("Size ", size + "");
                try {
                    val uploadUrl = when {
                        AppController.APP_MODE == Constants.PRODUCTION -> "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
                        AppController.APP_MODE == Constants.QUALITY -> "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
                        AppController.APP_MODE == Constants.DEVELOPMENT -> "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
                        else -> ""
                    }
                    Log.e("Image Url ", uploadUrl)
                    urlOne = uploadUrl
                    // ControllerUtils.getFilePath turns the URI into a path, and that path is used
                    // for the preview, the offline record, compression and the worker's
                    // KEY_MAIN_IMAGE_PATH.
                    val path = ControllerUtils.getFilePath(this, uri)
                    Log.e("File PAth ", path)
                    setPic(imageView, path)
                    val sizeOfTheFile = (File(path).length() / 1024).toString().toFloat()
                    Utils.storeOfflineData(
                        getOfflineStorage(
                            imageName + extension,
                            path,
                            2,
                            sizeOfTheFile,
                            uploadUrl,
                            0
                        ), this
                    )
                    val imageFile = File(path)
                    try {
                        val compressedFile = Compressor(this).compressToFile(imageFile)
                        ControllerUtils.loc2Exif(
                            compressedFile.absolutePath,
                            LocationTracker.lat,
                            LocationTracker.lng
                        )
                        val data = Data.Builder()
                            .putString(
                                "KEY_IMAGE_PATH",
                                compressedFile.absolutePath
                            )
                            .putString("KEY_IMAGE_NAME", imageName)
                            .putString("KEY_EXTENSION", extension)
                            .putString("KEY_FILE_TYPE", "image")
                            .putString("KEY_MAIN_IMAGE_PATH", path)
                            .build()

                        val constraints =
                            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        val otpw =
                            OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java).setInputData(data)
                                .setConstraints(constraints).build()
                        WorkManager.getInstance(this).enqueue(otpw)
                    } catch (e: IOException) {
                    }

                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }


            }
        }
    }

    /**
     * Titles the toolbar and shows the up arrow, which onOptionsItemSelected routes to
     * onBackPressed.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = "Attendance List"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns true for every item, so any menu item counts as handled even though only home has an
     * action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true

    }

    /**
     * On a grant, clicking the remembered slot again restarts at the dialog, where upload() or
     * selectGallery() checks permissions again. On a denial, or an empty result from a cancelled
     * request, it only shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.STORAGE_PERMISSION -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                imageView.performClick()
            }
            Constants.CAMERA -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                imageView.performClick()
            }
        }
    }

    /**
     * The search box uses the SearchManager's searchable info for this activity and filters only
     * the workforce list. Both callbacks return false, so SearchView also performs its default
     * handling of the query.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val manager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val search = menu!!.findItem(R.id.action_search).actionView as SearchView
        search.setSearchableInfo(manager.getSearchableInfo(componentName))
        search.maxWidth = Integer.MAX_VALUE
        search.queryHint = "Search Attendees"
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                wfAdapter.filter!!.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                wfAdapter.filter!!.filter(newText)
                return false
            }
        })
        return true
    }

}
