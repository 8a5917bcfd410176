/*
 * Collects a community beneficiary's details from a form, attaches a profile photo and an
 * ID-document photo, and passes the filled Beneficiary to the host through OnBeneficiaryAdd.
 * onViewCreated reads the Beneficiary from the arguments, sets labels from AppController's
 * language map, fills the occupation and document spinners from CommunityDao, and then wires the
 * image, date-of-birth and submit handlers. Camera images go through captureImage,
 * onActivityResult and uploadImage. Picked images go through selectGallery, onActivityResult and
 * dumpImageMetaData. Both paths save an OfflineStorage record, compress the file, write the
 * location into EXIF and queue an ImageUploadWorkers job that waits for a network. The fields
 * imageView, imageName, urlOne and mCurrentPhotoPath carry state from the click that starts a pick
 * to the result that finishes it, so imageView is set before any image dialog opens.
 */
package `in`.soldatia.dlone.community.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.mikhaellopez.circularimageview.CircularImageView

import id.zelory.compressor.Compressor

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.DocumentAdapter
import `in`.soldatia.dlone.community.adapter.OccupationAdapter
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.community.models.CommunityDocument
import `in`.soldatia.dlone.community.models.CommunityOccupation
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.activity.AddHouseHoldActivity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.storage.OfflineStorage
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData

import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The host must implement OnBeneficiaryAdd, because listener is assigned only in that case and
 * submit calls it. sessionManager and communityDao come from onAttach, which runs before
 * onViewCreated needs them.
 */
class AddBeneficiaryForCommunityFragment : Fragment() {
    /**
     * Request code for the document picker; onActivityResult uses it to tell a picker result from
     * Constants.CAPTURE_PHOTO.
     */
    private val READ_REQUEST_CODE = 42
    /**
     * Remote address of the image handled most recently, written by uploadImage or
     * dumpImageMetaData. setImageUrl then copies it into beneficiaryImage or documentImage,
     * depending on imageView.
     */
    private var urlOne = ""
    /**
     * Absolute path of the file created for the camera to write into; onActivityResult reads it
     * back after a capture.
     */
    private var mCurrentPhotoPath = ""
    /**
     * Base name of the current image. For the camera it is first the full file name from
     * createFile; onActivityResult then trims it to the text between the last "/" and the last
     * ".", so ".../Images/JPEG_x_7_C_.jpg" becomes "JPEG_x_7_C_".
     */
    private var imageName = ""
    /**
     * The view whose click started the current pick; it decides where the preview is drawn and
     * which field setImageUrl fills.
     */
    private lateinit var imageView: ImageView
    /**
     * Dot-prefixed extension of a picked file, such as ".png", or empty when the display name has
     * no dot; only dumpImageMetaData sets it.
     */
    private lateinit var extension: String
    private lateinit var listener: OnBeneficiaryAdd
    private lateinit var sessionManager: SessionManager
    private lateinit var communityDao: CommunityDao
    /**
     * Remote addresses copied onto the Beneficiary at submit; each stays empty if no image was
     * chosen for that slot.
     */
    private var beneficiaryImage = ""
    private var documentImage = ""
    /**
     * Replaced on every date-of-birth click and filled by the date listener; updateLabel and
     * getAge need it to be non-null.
     */
    var myCalendar: Calendar? = null
    /**
     * Last spinner selections. The placeholder at index 0 carries id 0, which submit turns into a
     * null id.
     */
    private var occupation: CommunityOccupation? = null
    private var communityDocument: CommunityDocument? = null
    /**
     * sdf gives the stored value and displayDateFormat the shown one. A pick of day 14, month
     * index 4, year 1990 shows "14-May-1990", and the stored value takes its time of day from the
     * Calendar created at click time. Locale.ENGLISH keeps month names and digits the same on any
     * device language.
     */
    var myFormat = "yyyy-MM-dd HH:mm:ss"
    var dateFormat = "dd-MMM-yyyy"
    var sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
    var displayDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    var dateOfBirth = ""
    var displayDateOfBirth = ""
    /**
     * Calendar months are zero-based, as is the dialog's monthOfYear, so the value is stored
     * without shifting; the labels and age are then refreshed.
     */
    var date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        myCalendar!![Calendar.YEAR] = year
        myCalendar!![Calendar.MONTH] = monthOfYear
        myCalendar!![Calendar.DAY_OF_MONTH] = dayOfMonth
        updateLabel()
    }

    /**
     * Only inflates; all wiring waits for onViewCreated because the helpers use requireView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_beneficiary_community, container, false)
    }


    override fun onAttach(context: Context) {
        super.onAttach(requireContext())
        if (context is OnBeneficiaryAdd) {
            listener = context
        }
        // workforceId from this session is part of image file names and generated unique IDs.
        sessionManager = SessionManager(context)
        // The DAO returns lists directly; setOccupationList and setDocumentList read them while
        // building the view.
        communityDao = AppDatabase.getDatabase(context).communityDao()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle: Bundle? = arguments


        // requireArguments throws when no arguments are set, so callers must put a Serializable
        // Beneficiary under "beneficiary". Submit edits this same instance.
        val beneficiary: Beneficiary = requireArguments().getSerializable("beneficiary") as Beneficiary
        // Labels and spinners are set up before the click handlers, and the submit handler keeps
        // this beneficiary for later.
        setLabels(view)
        setOccupationList()
        setDocumentList()
        setupImageClick()
        setupDOBClick()
        setupSubmitClick(beneficiary)
    }

    /**
     * Each text comes from the language map by key; a missing key gives null, which TextView shows
     * as empty.
     */
    private fun setLabels(view: View) {
        view.findViewById<TextView>(R.id.basic_details_text).text = AppController.getLanguageHashMap()["Basic_Detail"]
        view.findViewById<TextView>(R.id.full_name_text).text = AppController.getLanguageHashMap()["First_Name"]
        view.findViewById<EditText>(R.id.name).hint = AppController.getLanguageHashMap()["First_Name"]
        view.findViewById<EditText>(R.id.last_name).hint = AppController.getLanguageHashMap()["Last_Name"]
        view.findViewById<TextView>(R.id.last_name_text).text = AppController.getLanguageHashMap()["Last_Name"]
        view.findViewById<TextView>(R.id.phone_text).text = AppController.getLanguageHashMap()["Phone_No"]
        view.findViewById<EditText>(R.id.phone).hint = AppController.getLanguageHashMap()["Phone_No"]
        view.findViewById<TextView>(R.id.gender_text).text = AppController.getLanguageHashMap()["Gender"]
        view.findViewById<TextView>(R.id.date_of_birth_text).text = AppController.getLanguageHashMap()["Date_Of_Birth"]
        view.findViewById<EditText>(R.id.date_of_birth).hint = AppController.getLanguageHashMap()["Date_Of_Birth"]
        view.findViewById<TextView>(R.id.age_text).text = AppController.getLanguageHashMap()["Age"]
        view.findViewById<EditText>(R.id.age).hint = AppController.getLanguageHashMap()["Age"]
        view.findViewById<TextView>(R.id.select_occupation_text).text = AppController.getLanguageHashMap()["Select_Occupation"]
        view.findViewById<TextView>(R.id.id_proof_detail_text).text = AppController.getLanguageHashMap()["Id_Proof_Detail"]
        view.findViewById<TextView>(R.id.id_proof_text).text = AppController.getLanguageHashMap()["Id_Proof"]
        view.findViewById<TextView>(R.id.unique_number_text).text = AppController.getLanguageHashMap()["Unique_Number"]
        view.findViewById<EditText>(R.id.unique_number).hint = AppController.getLanguageHashMap()["Unique_Number"]
        view.findViewById<TextView>(R.id.remarks_text).text = AppController.getLanguageHashMap()["Remarks"]
        view.findViewById<EditText>(R.id.remarks).hint = AppController.getLanguageHashMap()["Remarks"]
        requireView().findViewById<Button>(R.id.submit).text = AppController.getLanguageHashMap()["Submit"]

    }

    /**
     * Only the first name is validated. Every other field is copied as typed, including empty
     * strings, and a blank name shows a Snackbar instead.
     */
    private fun setupSubmitClick(beneficiary: Beneficiary) {
        requireView().findViewById<Button>(R.id.submit).setOnClickListener { view ->
            if (requireView().findViewById<EditText>(R.id.name).text.isEmpty()) {
                Snackbar.make(
                    requireView().findViewById<LinearLayout>(R.id.parent),
                    AppController.getLanguageHashMap()["First_Name_Error"].toString(),
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                beneficiary.photograph = beneficiaryImage
                beneficiary.firstName = requireView().findViewById<EditText>(R.id.name).text.toString()
                beneficiary.lastName = requireView().findViewById<EditText>(R.id.last_name).text.toString()
                beneficiary.mobile = requireView().findViewById<EditText>(R.id.phone).text.toString()
                // Gender is the spinner's current item as text, whatever list the layout supplies.
                beneficiary.gender = requireView().findViewById<Spinner>(R.id.genderSP).selectedItem.toString()
                beneficiary.dateOfBirth = dateOfBirth
                beneficiary.displayDateOfBirth = displayDateOfBirth
                beneficiary.age = requireView().findViewById<EditText>(R.id.age).text.toString()
                // occupation must already hold a selection, which the spinner's first selection
                // callback provides. The placeholder id 0 clears both id and name.
                if (occupation?.occupationId!! == 0L) {
                    beneficiary.occupationId = null
                    beneficiary.occupationName = ""
                } else {
                    beneficiary.occupationId = occupation?.occupationId
                    beneficiary.occupationName = occupation?.occupationName!!
                }
                // Same rule for the document: id 0 means "none", so type and name are cleared.
                if (communityDocument?.documentTypeId!! == 0L) {
                    beneficiary.documentTypeId = null
                    beneficiary.documentType = ""
                    beneficiary.documentName = ""
                } else {
                    beneficiary.documentTypeId = communityDocument?.documentTypeId
                    beneficiary.documentType = communityDocument?.documentType!!
                    beneficiary.documentName = communityDocument?.documentName!!
                }
                // A blank unique number is stored as an empty string.
                val uniqueNumber = requireView().findViewById<EditText>(R.id.unique_number).text.toString()
                if (uniqueNumber.isNotEmpty()) {
                    beneficiary.documentNumber = uniqueNumber
                } else {
                    beneficiary.documentNumber = ""
                }


                beneficiary.documentImage = documentImage
                // The ID is generated only when the beneficiary has none, so editing an existing
                // record keeps its ID.
                beneficiary.uniqueId = getBeneficiaryUniqueId(beneficiary)
                beneficiary.remarks = requireView().findViewById<EditText>(R.id.remarks).text.toString()

                // The listener receives the same object that came in through the arguments, now
                // filled in.
                listener.onBeneficiaryAdd(beneficiary)
            }
        }
    }

    /**
     * Builds "CMB_" + current millis + "_" + workforceId; with millis 1000 and workforceId 12 the
     * result is "CMB_1000_12". A non-empty existing ID is returned unchanged.
     */
    private fun getBeneficiaryUniqueId(beneficiary: Beneficiary): String {
        return if (beneficiary.uniqueId.isEmpty()) {
            "CMB" + "_" + System.currentTimeMillis().toString() + "_" + sessionManager.workforceId
        } else {
            beneficiary.uniqueId
        }
    }

    private fun setupDOBClick() {
        requireView().findViewById<EditText>(R.id.date_of_birth).setOnClickListener {
            // A fresh Calendar makes the dialog open on today's date.
            myCalendar = Calendar.getInstance()
            val datePicker = DatePickerDialog(
                requireContext(),
                date,
                myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DAY_OF_MONTH]
            )
            // Blocks future dates, so the picked date is never after now.
            datePicker.datePicker.maxDate = System.currentTimeMillis()
            datePicker.show()
        }
    }

    /**
     * Both image slots share one dialog. Setting imageView first tells the later result and
     * permission callbacks which slot they serve.
     */
    private fun setupImageClick() {
        requireView().findViewById<CircularImageView>(R.id.profile_image).setOnClickListener { view ->
            imageView = requireView().findViewById<CircularImageView>(R.id.profile_image)
            showImageDialog()

        }
        requireView().findViewById<ImageView>(R.id.image_one).setOnClickListener { view ->
            imageView = requireView().findViewById<ImageView>(R.id.image_one)
            showImageDialog()
        }
    }

    /**
     * Positive button starts the camera path, negative the gallery path; cancelling leaves all
     * state unchanged.
     */
    private fun showImageDialog() {
        var builder: AlertDialog.Builder =
            AlertDialog.Builder(context)
        builder.setTitle("Select Or Upload Image")
        builder.setCancelable(true)
        builder.setPositiveButton("Camera") { dialog: DialogInterface, which: Int -> upload() }
        builder.setNegativeButton("Gallery") { dialog: DialogInterface, which: Int -> selectGallery() }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Without storage permission it only requests it; onRequestPermissionsResult then re-clicks
     * imageView so the dialog comes back.
     */
    private fun selectGallery() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Constants.STORAGE_PERMISSION
            )
        } else {
            // OPEN_DOCUMENT with the openable category limits the choice to streams that can be
            // read, filtered to image types.
            val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            // Started through the activity, so the result reaches the activity's onActivityResult.
            // The READ_REQUEST_CODE branch here runs only if the activity passes the result on.
            activity?.startActivityForResult(intent, READ_REQUEST_CODE)
        }

    }

    /**
     * Checks storage first, then camera, asking for one permission at a time. After each grant the
     * dialog reopens and choosing Camera again moves on to the next check.
     */
    private fun upload() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Constants.STORAGE_PERMISSION
            )
        } else if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                Constants.CAMERA
            )
        } else {
            captureImage()
        }
    }

    /**
     * Points the camera at the file from createFile through FileProvider. The authority
     * packageName + ".fileprovider" has to match a provider the app declares.
     */
    private fun captureImage() {
        var intent: Intent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            try {
                val fImage = createFile()
                if (fImage != null) {
                    val fileUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", fImage)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                    // Started from the fragment, so the result comes back to this class's
                    // onActivityResult with CAPTURE_PHOTO.
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                }
            } catch (e: Exception) {
                // On any failure the same create-and-launch steps run once more before giving up
                // with a printed trace.
                e.printStackTrace()
                try {
                    val fImage = createFile()
                    if (fImage != null) {
                        val fileUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", fImage)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                        startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

        } else {
            try {
                val fImage = createFile()
                if (fImage != null) {
                    val fileUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", fImage)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Names the file "JPEG_" + timestamp + "_" + workforceId + "_C_.jpg" under DCIM/DLONE/Images.
     * It also sets imageName and mCurrentPhotoPath, which later steps read.
     */
    @Throws(IOException::class)
    private fun createFile(): File {
        var timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_C_.jpg"
        imageName = imageFileName
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val parentDir = File(storageDir, "DLONE")
        // mkdirs also creates any missing parent directories.
        if (!parentDir.exists()) {
            parentDir.mkdirs()
        }
        val imageDir = File(parentDir, "Images")
        if (!imageDir.exists()) imageDir.mkdirs()


        val imgFile =
            File(imageDir, imageFileName)
        mCurrentPhotoPath = imgFile.getAbsolutePath()
        return imgFile
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Draws the captured file from its saved path, since the camera wrote to that path.
            Utils.setPic(imageView, mCurrentPhotoPath)
            imageName =
                mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."))
            val extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."))
            // File type 2 here matches the fType used for picked images.
            uploadImage(mCurrentPhotoPath, extension, 2)
            // Must come after uploadImage, which is what sets urlOne.
            setImageUrl()
        }
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            var uri: Uri? = null
            // A result without data changes nothing.
            if (data != null) {
                uri = data.data
                Log.i(AddHouseHoldActivity.TAG, "Uri: " + uri)
                dumpImageMetaData(uri)
                // Runs after dumpImageMetaData for the same reason: that call sets urlOne.
                setImageUrl()
            }
        }
    }

    /**
     * Any view id other than the two image slots leaves both fields unchanged.
     */
    private fun setImageUrl() {
        if (imageView.id == R.id.profile_image) {
            beneficiaryImage = urlOne
            Log.e("Beneficiary Image Url ", beneficiaryImage)
        } else if (imageView.id == R.id.image_one) {
            documentImage = urlOne
            Log.e("Doc Image Url ", documentImage)
        }
    }

    /**
     * Reads the display name and size of the picked URI, then builds a new name ending in "_G".
     * The extension comes from the display name, so "scan.final.png" gives ".png". It then
     * resolves a file path, previews it, saves an offline record, compresses the file, tags it
     * with the location and queues the upload.
     */
    private fun dumpImageMetaData(uri: Uri?) {

       var name = ""

        var fSize: Float = 0f

        // A null projection returns every column; the cursor is closed in finally even when a step
        // throws.
        var cursor: Cursor? = requireContext().contentResolver.query(uri!!, null, null, null, null, null)
        try {
            // With an empty cursor nothing runs and urlOne keeps its previous value, which
            // setImageUrl then copies.
            if (cursor != null && cursor.moveToFirst()) {

                val displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i(AddHouseHoldActivity.TAG, "Display Name: $displayName")
                try {
                            // This local sdf hides the class field of the same name.
                            var sdf  = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                            var timeStamp = sdf.format(Date())
                            val imageFileName = "JPEG_" + timeStamp + "_" + sessionManager.workforceId + "_G"

                            name = displayName
                            imageName = imageFileName



                    extension = if (name.lastIndexOf(".") >= 0) name.substring(name.lastIndexOf(".")) else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val sizeIndex =
                    cursor.getColumnIndex(OpenableColumns.SIZE)
                // Size is only logged; a null column gives "Unknown".
                val size = if (!cursor.isNull(sizeIndex)) {
                    cursor.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                Log.e("Size ", size + "")

                try {
                    var fileurl = ""
                    // The address depends on AppController.APP_MODE; if none of the three modes
                    // match, it stays empty.
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        fileurl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        fileurl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        fileurl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension
                    }
                    Log.e("Image Url ", fileurl)

                    urlOne = fileurl

                    // The preview, size, offline record and compression all use this path rather
                    // than the URI.
                    val realFilePath = Utils.getFilePath(
                        context,
                        uri
                    )
                    Log.e("File PAth ", realFilePath)


                    Utils.setPic(imageView, realFilePath)
                    val fileName = imageName + extension
                    val fType = 2
                    // Whole kilobytes by integer division: 2500 bytes gives 2, then 2.0f.
                    fSize = (File(realFilePath).length() / 1024).toFloat()
                    // Saved with downloadStatus 0 and, through getOfflineStorage, marked as not
                    // synced.
                    storeOfflineData(
                        getOfflineStorage(
                            fileName,
                            realFilePath,
                            fType,
                            fSize,
                            fileurl,
                            0
                        ), context)
                    val file = File(realFilePath)
                    val compressedImage: File
                    try {
                        // Compressor writes a new file. The worker gets that file as the image
                        // path and the uncompressed file as the main path.
                        compressedImage = Compressor(requireContext())
                            .compressToFile(file)

                        try {
                            val compressedFilePath = compressedImage.absolutePath
                            val newfile = File(compressedFilePath)
                            // Writes the current LocationTracker coordinates into the compressed
                            // file's EXIF before it is queued.
                            Utils.loc2Exif(
                                newfile.absolutePath,
                                LocationTracker.lat,
                                LocationTracker.lng
                            )
                            // These keys are the input ImageUploadWorkers reads; renaming one
                            // breaks that link.
                            val inputData = Data.Builder()
                                .putString("KEY_IMAGE_PATH", compressedImage.absolutePath)
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", "image")
                                .putString("KEY_MAIN_IMAGE_PATH", realFilePath).build()
                            // WorkManager holds the job until a network connection is available.
                            val constraints = Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                            val upload: OneTimeWorkRequest =
                                OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                                    .setInputData(inputData)
                                    .setConstraints(constraints)
                                    .build()
                            WorkManager.getInstance(context!!).enqueue(upload)
                        } catch (e: IOException) {

                        }
                    } catch (e: IOException) {
                    }
                }catch (e: URISyntaxException) {
                    e.printStackTrace()
                }


            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * The camera path's counterpart to the upload part of dumpImageMetaData; it relies on
     * imageName as trimmed by onActivityResult.
     */
    private fun uploadImage(imagePath: String, extension: String, uploadFileType: Int) {
        var fileurl = ""
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            fileurl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            fileurl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            fileurl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension
        }
        Log.e(AddHouseHoldActivity.TAG + " Image Url,url", fileurl)
        urlOne = fileurl
        // Same kilobyte rounding as the picked-image path.
        val fileSize =
            File(imagePath).length() / 1024
        val fSize = fileSize.toFloat()
        // The offline record keeps the original file path and the remote address, not the
        // compressed file.
        storeOfflineData(
            getOfflineStorage(
                imageName + extension,
                imagePath,
                2,
                fSize,
                fileurl,
                0
            ), context)
        val file = File(imagePath)
        var compressedImage: File? = null
        try {
            compressedImage = Compressor(requireContext())
                .compressToFile(file)
            try {
                val compressedFilePath = compressedImage.absolutePath
                val newfile =
                    File(compressedFilePath)
                // Location is written into the compressed copy only.
                Utils.loc2Exif(
                    newfile.absolutePath,
                    LocationTracker.lat,
                    LocationTracker.lng
                )
                val inputData = Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImage.absolutePath)
                    .putString("KEY_IMAGE_NAME", this.imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", imagePath).build()
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val upload: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .build()
                // Queued without a unique name, so each capture adds its own job.
                WorkManager.getInstance(requireContext()).enqueue(upload)
            } catch (e: IOException) {

            }
        } catch (e: IOException) {
        }
    }

    /**
     * Builds an unsynced record for one local file and its remote address. The JSON is only
     * logged; callers store the record through storeOfflineData.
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
        offlineStorage.offlinePath = imagePath
        offlineStorage.fileType = fileType
        offlineStorage.fileSize = fileSize
        offlineStorage.syncedStatus = false
        offlineStorage.offlineUrl = fileUrl
        offlineStorage.fileName = fileName
        // Creation time comes from Utils.getTimestamp, in whatever format that helper uses.
        offlineStorage.creationTime = Utils.getTimestamp()
        offlineStorage.downloadStatus = downloadStatus
        val offlineModel =
            Gson().toJson(offlineStorage)
        Log.e("Offline storage Model", offlineModel)
        return offlineStorage
    }

    /**
     * Each request asks for a single permission, so only the first result is checked. A grant
     * re-clicks the last imageView to reopen the dialog, and a denial only shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.STORAGE_PERMISSION) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                imageView.performClick()
            }
        } else if (requestCode == Constants.CAMERA) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            } else {
                imageView.performClick()
            }
        }
    }

    /**
     * Puts a placeholder with id 0 at index 0. The spinner reports its first selection, which
     * fills communityDocument before submit reads it.
     */
    private fun setDocumentList() {
        val data = communityDao.getAllDocuments()
        // The DAO's list is changed in place, so it must be mutable.
        data.add(0, CommunityDocument(0, "SO", "Select Document"))
        requireView().findViewById<Spinner>(R.id.documentSP).adapter = DocumentAdapter(data)
        requireView().findViewById<Spinner>(R.id.documentSP).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                communityDocument = requireView().findViewById<Spinner>(R.id.documentSP).selectedItem as CommunityDocument
                Log.e("Selected Document ", communityDocument?.documentName!!)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }

        }
    }

    /**
     * Same pattern as the document list, with occupationId 0 as the "none" value.
     */
    private fun setOccupationList() {
        val data = communityDao.getAllOccupations()
        // The argument order here is name, code, id, unlike CommunityDocument's id, code, name.
        data.add(0, CommunityOccupation("Select Occupation", "SO", 0))
        requireView().findViewById<Spinner>(R.id.occupationSP).adapter = OccupationAdapter(data)
        requireView().findViewById<Spinner>(R.id.occupationSP).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                occupation = requireView().findViewById<Spinner>(R.id.occupationSP).selectedItem as CommunityOccupation
                Log.e("Occupation Name ", occupation!!.occupationName!!)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }

        }
    }

    /**
     * Sets no arguments, while onViewCreated requires "beneficiary", so callers add arguments
     * before showing the fragment.
     */
    companion object {
        fun newInstance() =
            AddBeneficiaryForCommunityFragment()
    }

    /**
     * Saves the stored and display forms of the picked date, then writes the display text and the
     * recalculated age into the form.
     */
    private fun updateLabel() {
        val date = sdf.format(myCalendar!!.time)


        dateOfBirth = date
        val displayDate = displayDateFormat.format(myCalendar!!.time)


        displayDateOfBirth = displayDate
        requireView().findViewById<EditText>(R.id.date_of_birth).setText(displayDateOfBirth)
        requireView().findViewById<EditText>(R.id.age).setText(getAge())
    }

    /**
     * Takes the difference in years and subtracts one if this year's birthday has not come yet.
     * Born in month 7 of year Y-30 with today in month 2 of year Y gives 30-1=29. Results of zero
     * or below show "0".
     */
    private fun getAge(): String {
        val today = Calendar.getInstance()
        var age = today[Calendar.YEAR] - myCalendar!![Calendar.YEAR]
        if (today[Calendar.MONTH] < myCalendar!![Calendar.MONTH]
            || (today[Calendar.MONTH] == myCalendar!![Calendar.MONTH]
                    && today[Calendar.DAY_OF_MONTH] < myCalendar!![Calendar.DAY_OF_MONTH])) {
            age--
        }
        return if (age > 0) {
            age.toString()
        } else {
            "0"
        }
    }

    /**
     * Implemented by the host; called once for each submit that passes the first-name check.
     */
    interface OnBeneficiaryAdd {
        fun onBeneficiaryAdd(beneficiary: Beneficiary)
    }

}
