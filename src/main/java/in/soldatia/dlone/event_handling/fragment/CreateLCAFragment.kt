/*
 * Runs a three-part event form whose sections are shown one at a time: module 1 takes a location,
 * a date and image slots, module 2 takes event details and attendance images, and module 3 takes
 * preparation images. When the view is created, an event-detail request fills the fields through
 * handleEventByIdResponse and setValues. Each image slot follows the same path: a tap sets Flag
 * and calls openDialog, the camera or document picker returns, the image is previewed and named,
 * and uploadImage stores a remote URL in the slot field and queues a worker. Saves, updates and
 * the work-code check go through HomeViewModel, whose replies arrive in onSuccess and onFailure.
 * Flag, imageName and mCurrentPhotoPath are single shared fields, so one capture must finish
 * before the next one starts.
 */
package `in`.soldatia.dlone.event_handling.fragment

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.AddAssignedAreaActivity
import `in`.soldatia.dlone.activity.HomeModelFactory
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.activity.WFBasicDetailActivity
import `in`.soldatia.dlone.camera_activity.CameraLocationActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.event_handling.activity.EventHandlerActivity
import `in`.soldatia.dlone.event_handling.model.GetEventByIdResultModel
import `in`.soldatia.dlone.event_handling.model.LCASaveRequest
import `in`.soldatia.dlone.event_handling.model.LCAUpdate
import `in`.soldatia.dlone.event_handling.model.Module3LCASave
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLASaveRequest
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLAUpdate
import `in`.soldatia.dlone.event_handling.model.UpdateModule3LCA
import `in`.soldatia.dlone.household.adapter.HouseHoldBlockAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldVillageAdapter
import `in`.soldatia.dlone.household.storage.AreaDao
import `in`.soldatia.dlone.household.storage.BlockEntity
import `in`.soldatia.dlone.household.storage.CountryEntity
import `in`.soldatia.dlone.household.storage.DistrictEntity
import `in`.soldatia.dlone.household.storage.StateEntity
import `in`.soldatia.dlone.household.storage.VillageEntity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen for creating an LCA entry. It keeps the state of the form shared by its many click
 * handlers. Those handlers all receive this same instance as `fragment`.
 *
 * Holds the state of one capture across the camera round trip. Flag chooses the target ImageView
 * and the name suffix. mCurrentPhotoPath and imageName describe the picture. extension is filled
 * in once a capture succeeds. All of these are single fields, so a second capture started before
 * the first result arrives overwrites the first one's state.
 *
 * Fragment that takes a picked image, shows a preview in the view chosen by Flag, and passes the
 * file on to uploadImage together with a generated name.
 */
// Holds the fields for the event form and the setValues method, which fills the views from those fields.
class CreateLCAFragment : Fragment(), ProgressListener {

    //variable declare
    private var eventDetailId: Long = 0

    /**
     * Built in onViewCreated from HomeModelFactory over a UserRepository. Its listener is this
     * fragment, so the work-code check, the three saves and the three updates return nothing
     * directly and answer only through onSuccess and onFailure. It is lateinit. Every handler that
     * uses it is wired in event(), which runs after this field is assigned.
     */
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Assigned in onViewCreated before setupCountryList runs. The whole area chain dereferences it
     * with !!, so none of those setup methods may run before that assignment.
     */
    private var areaDao: AreaDao? = null
    /**
     * These entity fields follow the area chain country, state, district, block, village. Country,
     * state and district always take the first row returned, so when there are several states only
     * the first one's districts and blocks can be reached. Block and village change only through
     * the two dropdowns.
     */
    private var stateEntity: StateEntity? = null
    private var districtEntity: DistrictEntity? = null
    private var blockEntity: BlockEntity? = null
    private var villageEntity: VillageEntity? = null
    private var countryEntity: CountryEntity? = null
    /**
     * Module 1 date in the sdf pattern. It is set either by updateLabel when the dateOfEvent
     * picker closes or by the fetched record, which may hold any text the server sent. checkError
     * blocks the module 1 save and update while it is empty, and both requests send it unchanged.
     */
    private var eventDate: String = ""
    /**
     * A fresh Calendar is created on every date tap, so the picker always opens at the current day
     * and not at the date chosen before. The listener changes only year, month and day. The hour,
     * minute and second of the tap therefore stay in it and reach sdf.
     */
    private var myCalendar: Calendar? = null
    /**
     * Points at the date EditText tapped last. updateLabel uses its id to decide which backing
     * field receives the date. It is never cleared, so it keeps the last field until the other
     * date field is tapped.
     */
    private var selectedDate: EditText? = null
    /**
     * sdf is built from this string once, when the fragment is constructed. Assigning a new
     * pattern here later changes nothing in sdf or in the dates it produces.
     */
    var myFormat: String = "yyyy-MM-dd HH:mm:ss"
    /**
     * Display pattern for the two date fields. Example: picking day 5 of the month with index 2
     * shows 05-Mar followed by the year. The backing field instead gets the year, -03-05 and the
     * clock time of the tap.
     */
    var dateFormat = "dd-MMM-yyyy"
    /**
     * Locale.ENGLISH keeps digits and month names in ASCII whatever the device language is, so the
     * stored text has the same shape on every phone. SimpleDateFormat keeps internal state while
     * it formats. All calls here happen on the main thread, one at a time.
     */
    private var sdf: SimpleDateFormat = SimpleDateFormat(myFormat, Locale.ENGLISH)
    /**
     * Used only for the text the user sees. The text in edEventDate is what module 2 sends, so
     * module 2 receives this display form while dateEvent keeps the sdf form.
     */
    private var displayDateFormat: SimpleDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    /**
     * Both default to 0.0 and are sent as they stand if never assigned.
     *
     * Defaults to 0.0. It is passed to the camera screen and sent in every payload as-is.
     */
    var latitude: Double = 0.0
    /**
     * Read from the Longitude argument in onViewCreated. Module 1 and module 3 send it as a
     * Double. Module 2 sends its toString text, for example "0.0" when the argument was absent.
     * The camera screen also receives it through the "lng" extra.
     */
    var longitude: Double = 0.0
    /**
     * Read in every camera-result branch, outside the try blocks, so it must be assigned before
     * any result is delivered.
     *
     * Must be set before dumpImageMetaData runs. If it is unset, the read for the default name is
     * swallowed by its catch-all, but the reads inside the when branches are not, so the error
     * escapes the method.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Key of the image slot most recently tapped, for example "dleCom1", "v3" or "judge". It stays
     * empty until a slot is tapped.
     *
     * Key of the last image slot tapped. Each handler stores the same key it passes to openDialog.
     *
     * Read by the camera result handler to pick a branch. Any value outside the listed keys,
     * including the initial "", skips the view update and the renaming but not the upload.
     *
     * Selects both the preview view and the name suffix in dumpImageMetaData. It must be set
     * before the picker result arrives. The empty default matches no case, so the preview is
     * skipped but the upload still goes out.
     *
     * Selects which slot uploadImage fills. It must be set before each call.
     */
    private var Flag: String = ""
    /**
     * Holds an absolute file path after a camera result or createImageFile, but the content URI
     * text after a gallery pick. Only camera paths are decoded and uploaded from this field.
     * Gallery picks are resolved again through Utils.getFilePath inside dumpImageMetaData, so the
     * URI text stored here is never opened as a file.
     */
    private var mCurrentPhotoPath: String = ""
    /**
     * Starts as "JPEG_<stamp>__C_.jpg" from createImageFile. After a successful result it becomes
     * an extension-less name whose suffix depends on Flag.
     *
     * Rebuilt on every call, first from workforceId and then, for known Flag values, from userId.
     * Callers should read it only after dumpImageMetaData returns.
     *
     * Shared by the stored URL and the worker input, so it must be set before uploadImage.
     */
    private var imageName = ""
    /**
     * Stays "" until a successful camera result sets it to ".jpg".
     *
     * Briefly holds the picked file's own extension, but it is always replaced with ".jpg" before
     * the upload call.
     */
    private var extension: String = ""
    /**
     * Last URL built by uploadImage from the APP_MODE folder, imageName and extension. It is
     * copied into the slot field chosen by Flag. When APP_MODE equals none of the three modes, it
     * keeps the URL of the previous upload.
     */
    var imageUrl = ""
    private var dleCount: Int = 0
    private var imgCount: Int = 0
    /**
     * An empty string means no image for that slot. These fields are copied into the requests
     * unchanged.
     *
     * Image fields hold strings passed straight to Picasso.load; an empty string means there is no
     * picture for that slot.
     */
    private var comImg1=""
    /**
     * comImg1 to comImg5 are filled by the dleCom1 to dleCom5 slots and shown in dleComm1 to
     * dleComm5. Both module 1 requests carry them in that order, ahead of the voucher fields.
     */
    private var comImg2=""
    private var comImg3=""
    private var comImg4=""
    private var comImg5=""
    /**
     * resImg1 to resImg10 belong to the voucher slots v1 to v10 in order. setValues shows them in
     * voucher1 to voucher10, and both module 1 requests send all ten in the same order, using ""
     * for each slot not yet uploaded.
     */
    private var resImg1=""
    private var resImg2=""
    private var resImg3=""
    private var resImg4=""
    private var resImg5=""
    private var resImg6=""
    private var resImg7=""
    private var resImg8=""
    private var resImg9=""
    private var resImg10=""
    /**
     * judgeImg1, participantImg1, productImg1 and menuImg1 each have a single slot (judge,
     * participant, product and menu). None of them has a following view to reveal when it is
     * filled.
     */
    private var judgeImg1=""
    private var participantImg1=""
    private var productImg1=""
    /**
     * Filled by the pollution slot and shown in pollutionImage. It is the fourth of the five
     * single-image fields that both module 1 requests send, between productImg1 and menuImg1.
     */
    private var traningImg1=""
    private var menuImg1=""
    /**
     * Server text only. setValues writes it into edLocation unless it equals "null". The module 1
     * save and update read edLocation itself, so what the user edits on screen is what goes out,
     * not this field.
     */
    private var locationName=""
    /**
     * Compared against the text "null" before a module 2 save; it is not a nullable value.
     *
     * This is "" before any fetch, "null" while a fetch is being parsed, and the record id once
     * one is read.
     */
    private var checkEvent=""
    /**
     * Module 2 event date. A picker sets it in sdf form, and the record sets it to whatever text
     * the server holds. handleEventByIdResponse copies that same text into checkEvent, which ties
     * module 2's saved state to this value.
     */
    private var dateEvent:String=""
    /**
     * 0 means no record yet. The save and update paths test for a value greater than 0.
     *
     * This stays 0 until set. It goes into the fetch query and into every save and update payload.
     *
     * Zero stands for no id; setValues relabels module1Save only when this is positive, so a
     * negative value counts as none.
     */
    private var eventPrepId: Long =0
    /**
     * Attendance images are used only by the module 2 request.
     *
     * These are module 2 attendance images. Values from the server are sent back unchanged on
     * update.
     */
    private var attendImg1=""
    private var attendImg2=""
    private var attendImg3=""
    private var attendImg4=""
    private var attendImg5=""
    private var judge1=""
    private var judge2=""
    private var judge3=""
    private var judge4=""
    private var judge5=""
    /**
     * participant1 to participant5 are filled only from the record and written into edPartcipant1
     * to edPartcipant5 unless they equal "null". The module 2 requests read the EditTexts, so
     * edits made on screen override these values.
     */
    private var participant1=""
    private var participant2=""
    private var participant3=""
    private var participant4=""
    private var participant5=""
    /**
     * Set when a village is picked from the dropdown or when the record is read. Both module 2
     * requests send it. If neither has happened, it is still "" when sent.
     */
    private var villageName=""
    /**
     * Server work code shown in edDLE. The validate check and the module 2 requests read edDLE,
     * not this field, so editing the view is what changes the submitted code.
     */
    private var wfCode=""
    /**
     * Server event name shown in edEventName unless it equals "null". Both module 2 requests read
     * the EditText instead.
     */
    private var eventName:String=""
    /**
     * Set to "validate" just before a work-code check is requested.
     *
     * Must hold "true" for a module 2 save to be sent.
     *
     * Holds "validate" before a check and "true" or "false" after it. It changes only in onSuccess
     * and onFailure.
     */
    private var checkDle=""
    /**
     * Module 3 marker. The record parse sets it to setup1's text. saveModule3Data refuses when it
     * contains "http", and updateModule3Data requires it to be neither empty nor "null". As a
     * result, a record with a stored setup1 URL can only be updated, and a form without one can
     * only be saved.
     */
    private var checkEvent3:String=""
    /**
     * First setup image, filled by the set1 slot or from the record. Both the module 3 save and
     * the module 3 update require it, so without it neither request is sent.
     */
    private var setup1=""
    private var setup2: String=""
    private var setup3: String=""
    /**
     * intro1, format1 and handng1 join setup1 as the four values updateModule3Data requires. The
     * module 3 save checks setup1 only, so a first save can go out while these three are still
     * empty.
     */
    private var intro1=""
    private var intro2:String=""
    private var intro3:String=""
    /**
     * Filled by the format1 slot, and format2 by the format2 slot. In the record they arrive under
     * the keys formatMsg1 and formatMsg2.
     */
    private var format1:String=""
    private var format2:String=""
    /**
     * Filled by the handling slot and read from the record's handing1 key. It is the fourth value
     * the module 3 update checks.
     */
    private var handng1:String=""
    /**
     * startDm1 and startDm2 come from the demo1 and demo2 slots or from the startDemo1 and
     * startDemo2 keys.
     */
    private var startDm1=""
    private var startDm2=""
    /**
     * Only prtPr1 and prtPr2 have slots, prt1 and prt2. prtPr3 to prtPr5 change only when a record
     * is read and are sent back exactly as read.
     */
    private var prtPr1=""
    private var prtPr2=""
    private var prtPr3=""
    private var prtPr4=""
    private var prtPr5=""
    /**
     * Same pattern as above: dle1 and dle2 fill dlePr1 and dlePr2, while dlePr3 to dlePr5 come
     * only from the record's dlePer keys.
     */
    private var dlePr1=""
    private var dlePr2=""
    private var dlePr3=""
    private var dlePr4=""
    private var dlePr5=""
    /**
     * dish1 and dish2 fill dishPr1 and dishPr2. The other three only travel from the record to the
     * request.
     */
    private var dishPr1=""
    private var dishPr2=""
    private var dishPr3=""
    private var dishPr4=""
    private var dishPr5=""
    /**
     * The expPr, tast and winer fields have no slot. They are read from the record's expPer, taste
     * and winner keys and passed back unchanged in both module 3 requests.
     */
    private var expPr1=""
    private var expPr2=""
    private var expPr3=""
    private var expPr4=""
    private var expPr5=""
    private var tast1=""
    private var tast2=""
    private var tast3=""
    private var winer1=""
    private var winer2=""
    private var winer3=""
    /**
     * prz1 to prz5 fill priz1 to priz5, while priz6 to priz10 are only read from the record. A
     * fresh form sends all ten, with "" for each unset one.
     */
    private var priz1=""
    private var priz2=""
    private var priz3=""
    private var priz4=""
    private var priz5=""
    private var priz6=""
    private var priz7=""
    private var priz8=""
    private var priz9=""
    private var priz10=""
    private var saveFlag=""
    private var updateFlag=""
    /**
     * Attendee count text from the record's attendNo key. setValues writes it into edAttendee
     * unless it is "null", and the requests send edAttendee's text.
     */
    private var attendNo=""

    //variable declare end

    companion object {
        /**
         * This lives in the companion object, so every instance of this fragment shares it and it
         * outlives any single fragment.
         *
         * Held in the companion, so it is shared by every instance and outlives any single
         * fragment.
         */
        var mbitmap: Bitmap?= null

        /**
         * Creates the fragment without arguments. onViewCreated reads Latitude, Longitude and
         * eventPrepId from arguments with !!, so the caller must attach a Bundle before the view
         * is created, or that read throws.
         */
        fun newInstance(): CreateLCAFragment {
            return CreateLCAFragment()
        }

        /**
         * Only prints the error. The toast comes from the caller's error listener, which checks
         * context first because the fragment may already be detached when the reply arrives.
         */
        private fun getEventByIdError(error: VolleyError) {
            error.printStackTrace()
        }

        /**
         * Handles every camera result. On RESULT_OK it takes the path the camera screen returned
         * and previews it in the ImageView chosen by Flag. It then rebuilds imageName from a fresh
         * timestamp, the userId and a suffix, and uploads. Any other result code changes nothing,
         * so Flag and the earlier path stay as they were.
         */
        private fun startCameraLocationResult(
            fragment: CreateLCAFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the intent and its "path" string are both asserted non-null. A
                // result without them throws here, before any preview or naming happens.
                val path = result.data!!.getStringExtra("path")
                // The path is stored before the when, so every branch and the upload below read
                // the same file.
                fragment.mCurrentPhotoPath = path!!

                // Show the captured image in the view picked by Flag and name the upload after it
                when (fragment.Flag) {
                    "format1" -> {
                        // The preview runs in its own try, so a missing view or an undecodable
                        // file only shows a toast. The name and the upload after it still run.
                        try {
                            val formatMsg1 =
                                fragment.requireView().findViewById<ImageView>(R.id.formatMsg1)
                            fragment.setImages(formatMsg1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // A new SimpleDateFormat is built in each branch. The stamp has eight date
                        // digits, an underscore and six time digits, so its resolution is one
                        // second.
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        // Example: userId 42 and stamp S give JPEG_S_42_FBackImages_C. No
                        // extension is added here, because uploadImage appends extension, which is
                        // set to .jpg after this when.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "format2" -> {
                        try {
                            val formatMsg2 =
                                fragment.requireView().findViewById<ImageView>(R.id.formatMsg2)
                            fragment.setImages(formatMsg2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend1" -> {
                        try {
                            val attendeImg1 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg1)
                            fragment.setImages(attendeImg1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // The attendance branches name files exactly like the format branches,
                        // with the shared _FBackImages_C suffix, so the suffix does not tell the
                        // attendance slots apart.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend2" -> {
                        try {
                            val attendeImg2 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg2)
                            fragment.setImages(attendeImg2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend3" -> {
                        try {
                            val attendeImg3 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg3)
                            fragment.setImages(attendeImg3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend4" -> {
                        try {
                            val attendeImg4 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg4)
                            fragment.setImages(attendeImg4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend5" -> {
                        try {
                            val attendeImg5 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg5)
                            fragment.setImages(attendeImg5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "product" -> {
                        try {
                            val productImage =
                                fragment.requireView().findViewById<ImageView>(R.id.productImage)
                            // product and pollution are single slots with no following view.
                            // uploadImage stores their URLs in productImg1 and traningImg1.
                            fragment.setImages(productImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "pollution" -> {
                        try {
                            val pollutionImage =
                                fragment.requireView().findViewById<ImageView>(R.id.pollutionImage)
                            fragment.setImages(pollutionImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v1" -> {
                        try {
                            val voucher1 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher1)
                            fragment.setImages(voucher1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // v1 is the only voucher branch with _form11Images_C. v2 to v4 use their
                        // own suffixes, and v5 to v10 fall back to _FBackImages_C, so the suffix
                        // alone does not identify a voucher.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_form11Images_C"
                    }
                    "v2" -> {
                        try {
                            val voucher2 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher2)
                            fragment.setImages(voucher2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // v2 names its upload with _perFrntImages_C.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_perFrntImages_C"
                    }
                    "v3" -> {
                        try {
                            val voucher3 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher3)
                            fragment.setImages(voucher3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // v3 names its upload with _backfrontImages_C.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_backfrontImages_C"
                    }
                    "v4" -> {
                        try {
                            val voucher4 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher4)
                            fragment.setImages(voucher4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // v4 uses _FFrontImages_C. It is the last voucher with a suffix of its
                        // own.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FFrontImages_C"
                    }
                    "v5" -> {
                        try {
                            val voucher5 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher5)
                            fragment.setImages(voucher5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // From v5 through v10 every voucher shares _FBackImages_C. Only the
                        // timestamp separates their names, so two captures for different vouchers
                        // within the same second would get equal names.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v6" -> {
                        try {
                            val voucher6 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher6)
                            fragment.setImages(voucher6, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v7" -> {
                        try {
                            val voucher7 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher7)
                            fragment.setImages(voucher7, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v8" -> {
                        try {
                            val voucher8 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher8)
                            fragment.setImages(voucher8, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v9" -> {
                        try {
                            val voucher9 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher9)
                            fragment.setImages(voucher9, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v10" -> {
                        try {
                            val voucher10 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher10)
                            fragment.setImages(voucher10, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "handling" -> {
                        try {
                            val handing1 =
                                fragment.requireView().findViewById<ImageView>(R.id.handing1)
                            fragment.setImages(handing1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dle1" -> {
                        try {
                            val dlePer1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dlePer1)
                            // dle1 and dle2 preview into dlePer1 and dlePer2. uploadImage then
                            // stores them in dlePr1 and dlePr2.
                            fragment.setImages(dlePer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dle2" -> {
                        try {
                            val dlePer2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dlePer2)
                            fragment.setImages(dlePer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "menu" -> {
                        try {
                            val menuImage =
                                fragment.requireView().findViewById<ImageView>(R.id.menuImage)
                            fragment.setImages(menuImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prt1" -> {
                        try {
                            val prtPer1 = fragment.requireView().findViewById<ImageView>(R.id.prtPer1)
                            // prt1 and prt2 preview into prtPer1 and prtPer2 and share the default
                            // suffix.
                            fragment.setImages(prtPer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prt2" -> {
                        try {
                            val prtPer2 = fragment.requireView().findViewById<ImageView>(R.id.prtPer2)
                            fragment.setImages(prtPer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz1" -> {
                        try {
                            // The prize branches prz1 to prz5 preview into prize1 to prize5 and
                            // share the default suffix.
                            val prize1 = fragment.requireView().findViewById<ImageView>(R.id.prize1)
                            fragment.setImages(prize1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz2" -> {
                        try {
                            val prize2 = fragment.requireView().findViewById<ImageView>(R.id.prize2)
                            fragment.setImages(prize2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz3" -> {
                        try {
                            val prize3 = fragment.requireView().findViewById<ImageView>(R.id.prize3)
                            fragment.setImages(prize3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz4" -> {
                        try {
                            val prize4 = fragment.requireView().findViewById<ImageView>(R.id.prize4)
                            fragment.setImages(prize4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz5" -> {
                        try {
                            val prize5 = fragment.requireView().findViewById<ImageView>(R.id.prize5)
                            fragment.setImages(prize5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set1" -> {
                        try {
                            val setup1Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup1Img)
                            // set1 feeds setup1 in uploadImage, the value that both module 3
                            // requests check before sending.
                            fragment.setImages(setup1Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set2" -> {
                        try {
                            val setup2Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup2Img)
                            fragment.setImages(setup2Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set3" -> {
                        try {
                            val setup3Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup3Img)
                            fragment.setImages(setup3Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "handling2" -> {
                        try {
                            val handing2 =
                                fragment.requireView().findViewById<ImageView>(R.id.handing2)
                            fragment.setImages(handing2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "demo1" -> {
                        try {
                            val startDemo1 =
                                fragment.requireView().findViewById<ImageView>(R.id.startDemo1)
                            fragment.setImages(startDemo1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "demo2" -> {
                        try {
                            val startDemo2 =
                                fragment.requireView().findViewById<ImageView>(R.id.startDemo2)
                            fragment.setImages(startDemo2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dish1" -> {

                        try {
                            val dishPer1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dishPer1)
                            fragment.setImages(dishPer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dish2" -> {

                        try {
                            val dishPer2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dishPer2)
                            fragment.setImages(dishPer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr1" -> {
                        try {
                            val intro1Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro1Img)
                            // The intro branches preview into intro1Img to intro3Img. intro1's URL
                            // is one of the four values required for the module 3 update.
                            fragment.setImages(intro1Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr2" -> {
                        try {
                            val intro2Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro2Img)
                            fragment.setImages(intro2Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr3" -> {
                        try {
                            val intro3Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro3Img)
                            fragment.setImages(intro3Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "judge" -> {
                        try {
                            val judgeImage =
                                fragment.requireView().findViewById<ImageView>(R.id.judgeImage)
                            fragment.setImages(judgeImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "participant" -> {
                        try {
                            val participantImage =
                                fragment.requireView().findViewById<ImageView>(R.id.participantImage)
                            fragment.setImages(participantImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dleCom1" -> {

                        try {
                            val dleComm1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm1)
                            fragment.setImages(dleComm1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // The five dleCom branches each carry their own suffix: _PerFrontimages_C,
                        // _Joiningimages_C, _PerBackimages_C, _mediclaimImages_C and _gpaImages_C
                        // for dleCom1 to dleCom5.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_PerFrontimages_C"
                    }
                    "dleCom2" -> {

                        try {
                            val dleComm2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm2)
                            fragment.setImages(dleComm2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_Joiningimages_C"
                    }
                    "dleCom3" -> {

                        try {
                            val dleComm3 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm3)
                            fragment.setImages(dleComm3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_PerBackimages_C"
                    }
                    "dleCom4" -> {
                        try {
                            val dleComm4 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm4)
                            fragment.setImages(dleComm4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_mediclaimImages_C"
                    }
                    "dleCom5" -> {
                        try {
                            val dleComm5 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm5)
                            fragment.setImages(dleComm5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_gpaImages_C"
                    }
                }
                // Captures are always labelled .jpg. The value goes into the shared field, so
                // uploadImage's URL and the worker's KEY_EXTENSION read the same text.
                fragment.extension = ".jpg"
                // Runs for every RESULT_OK, whether or not Flag matched a branch. With an
                // unmatched Flag, imageName keeps whatever the previous capture or createImageFile
                // left, and uploadImage stores no URL.
                fragment.uploadImage(fragment.mCurrentPhotoPath, fragment.extension, 2)
            }
        }

        /**
         * Handles document-picker results. On RESULT_OK with a data URI, it logs the URI and
         * passes it to dumpImageMetaData, which previews, names and uploads. A cancelled pick
         * returns here and changes nothing.
         */
        private fun startGalleryLocationResult(
            fragment: CreateLCAFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data!! != null) {
                    // Get the Uri of data
                    val fileUri = result.data!!.data
                    // Logs the content URI at info level so the picked document can be traced.
                    Log.i("Image URI", "Uri: $fileUri")
                    // The URI is asserted. A RESULT_OK intent without data throws here, before any
                    // metadata is read.
                    fragment.dumpImageMetaData(fileUri!!)

                }
            }
        }
    }

    /**
     * Shared by both date pickers. The click handlers create myCalendar and set selectedDate
     * before the dialog opens, so both point at the right field when this fires. monthOfYear is
     * zero-based, which matches Calendar.MONTH.
     */
    var date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        myCalendar?.set(Calendar.YEAR, year)
        myCalendar?.set(Calendar.MONTH, monthOfYear)
        myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // updateLabel routes the chosen day into eventDate or dateEvent, depending on which field
        // opened the picker.
        updateLabel()
    }

    // Scope Storage for Permission
    private var storge_permissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Used by permissions() for API 29 to 32, where only read access is requested. API 28 and
     * below ask for write and read together.
     */
    private var storge_permissionQ: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * API 33 and above replace the storage read permission with per-media permissions. All three
     * are requested, although only images are picked.
     */
    var storge_permissions_33: Array<String> = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    /**
     * Registered when the fragment is built, so it exists before takeImages or openDialog runs. A
     * failed launch in takeImages is absorbed by its catch.
     */
    private val startCameraLocation: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // as? yields null when the extra is absent or is not a Bitmap. Each successful
                // result therefore replaces the shared bitmap, possibly with null.
                mbitmap = result.data?.extras?.get("data") as? Bitmap
            }
            // Runs for cancelled results too. The helper checks the result code itself and returns
            // without changes.
            startCameraLocationResult(this, result)
        }

    /**
     * Registered during construction, like the camera launcher. registerForActivityResult must be
     * called before the fragment reaches the started state.
     */
    private val startGalleryLocation: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The URI string is kept, and the pick is previewed and uploaded below. A cancelled
                // pick leaves the earlier path unchanged.
                result.data?.data?.let { uri -> mCurrentPhotoPath = uri.toString() }
            }
            // Passes this fragment so the companion helper can reach its private fields and
            // dumpImageMetaData.
            startGalleryLocationResult(this, result)
        }


    /**
     *
     * Function Name: onCreateView()
     *
     * Return type : View
     *
     * Description : Called to have the fragment instantiate its user interface view. This is optional, and non-graphical fragments can return null
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_create_lca, container, false)
    }

    /**
     *
     * Function Name: onViewCreated()
     *
     * Return type : Unit
     *
     * Description : Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned first, because the interceptor below needs its token and every image result
        // reads it.
        sessionManager = SessionManager(requireActivity())
        // The same database is fetched again below for the repository. This DAO feeds only the
        // area dropdowns.
        areaDao = AppDatabase.getDatabase(requireActivity()).areaDao()
        // Uses request code 1, and the answer is not awaited. The camera and gallery options check
        // their own permissions before launching, so a denial here shows up only when an option is
        // tapped. The !! holds because permissions() returns an array in every branch.
        ActivityCompat.requestPermissions(requireActivity(),permissions()!!,1)
        // The session token is asserted non-null. A session without one throws here, before any
        // view is wired.
        val api: MyApi = MyApi.invoke(
            NetworkConnectionInterceptor(
                requireActivity(),
                sessionManager.getSessionToken()!!
            )
        )
        val database: AppDatabase = AppDatabase.getDatabase(requireActivity())
        val userRepository = UserRepository(api, database)
        val factory = HomeModelFactory(userRepository, sessionManager)
        // Scoped to this fragment, so a new fragment gets its own HomeViewModel, and no reply
        // meant for an earlier instance reaches this one.
        homeViewModel = ViewModelProvider(
            this,
            factory
        ).get(
            HomeViewModel::class.java
        )
        // Must be set before any request is made, so that replies reach onSuccess and onFailure on
        // this fragment.
        homeViewModel.listener = this
        // Missing keys read as 0.0, which then goes to the camera screen and into every request.
        // The arguments Bundle itself must be present.
        latitude = arguments!!.getDouble("Latitude")
        longitude = arguments!!.getDouble("Longitude")
        // 0 when the caller gave no id. setValues and the module 1 handlers treat a positive value
        // as an existing record.
        eventPrepId = arguments!!.getLong("eventPrepId", 0L)
        // The reply comes back later on the main thread, after event() below has wired the views.
        // handleEventByIdResponse needs only the view itself to exist.
        getEventById()
        // Wires every click listener. It must run after the view exists, because it asserts that
        // view is non-null.
        event()
        // Fills the block and village dropdowns from local area data. An empty country table ends
        // with a toast instead.
        setupCountryList()
    }
    /**
     * Writes the chosen day into one field pair: the display text goes into the tapped EditText
     * and the sdf text into its backing field.
     */
    private fun updateLabel() {
        // A null selectedDate, or any other id, matches no branch, so nothing is written.
        when (selectedDate?.id) {
            R.id.dateOfEvent -> {
                // The stored value uses the "yyyy-MM-dd HH:mm:ss" pattern, while the field shows
                // "dd-MMM-yyyy". The edEventDate branch keeps its date in dateEvent, so eventDate
                // holds only this field's date.
                eventDate= sdf.format(myCalendar!!.time)
                // The display view is looked up again by id rather than through selectedDate. Both
                // refer to the same EditText.
                requireView().findViewById<EditText>(R.id.dateOfEvent).setText(displayDateFormat.format(myCalendar!!.time))
            }

            // Module 2 date. Example: day 5 of month index 2 puts the year, -03-05 and the tap
            // time into dateEvent, and 05-Mar plus the year into the field. Module 2 sends the
            // field's display text, not dateEvent.
            R.id.edEventDate -> {
                dateEvent= sdf.format(myCalendar!!.time)
                requireView().findViewById<EditText>(R.id.edEventDate).setText(displayDateFormat.format(myCalendar!!.time))
            }

        }
    }

    // Permission
    fun permissions(): Array<String>? {
        // TIRAMISU is API 33 and P is API 28. The three branches therefore cover 33 and up, 28 and
        // below, and 29 to 32. No branch returns null, which is what lets onViewCreated assert the
        // result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            storge_permissions_33
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            storge_permissions
        } else {
            storge_permissionQ
        }
    }

    // Wires the click listeners of the form's views.
    private fun event() {
        // Wires each view to its handler. The handlers take the fragment as a parameter and write
        // its fields through it, and fragment is this same instance. view is asserted non-null,
        // which holds because this runs from onViewCreated.
        val fragment = this
        // Validate sends edDLE's current text to checkWFCode. The handler sets checkDle to
        // "validate" first, so the reply is read as a check.
        view!!.findViewById<Button>(R.id.validate).setOnClickListener { view -> onValidateClick(fragment, view) }
        view!!.findViewById<EditText>(R.id.dateOfEvent)
            .setOnClickListener { view -> onDateOfEventClick(fragment, view) }
        view!!.findViewById<EditText>(R.id.edEventDate)
            .setOnClickListener { view -> onEventDateClick(fragment, view) }
        // dleComm1 to dleComm5 map to the Flags dleCom1 to dleCom5, which choose the upload suffix
        // and the comImg field.
        view!!.findViewById<ImageView>(R.id.dleComm1).setOnClickListener { view -> onDleCom1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm2).setOnClickListener { view -> onDleCom2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm3).setOnClickListener { view -> onDleCom3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm4).setOnClickListener { view -> onDleCom4Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm5).setOnClickListener { view -> onDleCom5Click(fragment, view) }
        // voucher1 to voucher10 map to the Flags v1 to v10 and to resImg1 to resImg10.
        view!!.findViewById<ImageView>(R.id.voucher1).setOnClickListener { view -> onVoucher1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher2)
            .setOnClickListener { view -> onVoucher2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher3)
            .setOnClickListener { view -> onVoucher3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher4)
            .setOnClickListener { view -> onVoucher4Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher5)
            .setOnClickListener { view -> onVoucher5Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher6)
            .setOnClickListener { view -> onVoucher6Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher7)
            .setOnClickListener { view -> onVoucher7Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher8)
            .setOnClickListener { view -> onVoucher8Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher9)
            .setOnClickListener { view -> onVoucher9Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher10)
            .setOnClickListener { view -> onVoucher10Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.judgeImage)
            .setOnClickListener { view -> onJudgeClick(fragment, view) }
        view!!.findViewById<ImageView>(R.id.participantImage)
            .setOnClickListener { view -> onParticipantClick(fragment, view) }
        view!!.findViewById<ImageView>(R.id.productImage)
            .setOnClickListener { view -> onProductClick(fragment, view) }
        view!!.findViewById<ImageView>(R.id.pollutionImage)
            .setOnClickListener { view -> onPollutionClick(fragment, view) }
        view!!.findViewById<ImageView>(R.id.menuImage)
            .setOnClickListener { view -> onMenuClick(fragment, view) }
        // The five attendance views feed module 2's attendImg fields, which both module 2 requests
        // carry.
        view!!.findViewById<ImageView>(R.id.attendeImg1)
            .setOnClickListener { view -> onAttend1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg2)
            .setOnClickListener { view -> onAttend2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg3)
            .setOnClickListener { view -> onAttend3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg4)
            .setOnClickListener { view -> onAttend4Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg5)
            .setOnClickListener { view -> onAttend5Click(fragment, view) }
        // Setup, intro, format, handling, demo and the per-person slots below all feed module 3
        // fields.
        view!!.findViewById<ImageView>(R.id.setup1Img)
            .setOnClickListener { view -> onSet1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.setup2Img)
            .setOnClickListener { view -> onSet2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.setup3Img)
            .setOnClickListener { view -> onSet3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro1Img)
            .setOnClickListener { view -> onIntr1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro2Img)
            .setOnClickListener { view -> onIntr2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro3Img)
            .setOnClickListener { view -> onIntr3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.formatMsg1)
            .setOnClickListener { view -> onFormat1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.formatMsg2)
            .setOnClickListener { view -> onFormat2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.handing1)
            .setOnClickListener { view -> onHandlingClick(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo1)
            .setOnClickListener { view -> onDemo1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo2)
            .setOnClickListener { view -> onDemo2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo3)
            .setOnClickListener { view -> onDemo3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo4)
            .setOnClickListener { view -> onDemo4Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo5)
            .setOnClickListener { view -> onDemo5Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prtPer1).setOnClickListener { view -> onPrt1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prtPer2).setOnClickListener { view -> onPrt2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dlePer1).setOnClickListener { view -> onDle1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dlePer2).setOnClickListener { view -> onDle2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dishPer1)
            .setOnClickListener { view -> onDish1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dishPer2)
            .setOnClickListener { view -> onDish2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize1).setOnClickListener { view -> onPrz1Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize2).setOnClickListener { view -> onPrz2Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize3).setOnClickListener { view -> onPrz3Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize4).setOnClickListener { view -> onPrz4Click(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize5).setOnClickListener { view -> onPrz5Click(fragment, view) }
        // module1Save also acts as NEXT once setValues relabels it for an existing record.
        view!!.findViewById<Button>(R.id.module1Save)
            .setOnClickListener { view -> onModule1SaveClick(fragment, view) }
        view!!.findViewById<Button>(R.id.module1Update)
            .setOnClickListener { view -> onUpdateClick(fragment, view) }
        view!!.findViewById<Button>(R.id.module2Save)
            .setOnClickListener { view -> onModule2SaveClick(fragment, view) }
        // The module 3 and update buttons call the fragment's methods directly. Only the validate,
        // date, image and module 1 and 2 save taps go through the fragment-taking handlers.
        view!!.findViewById<Button>(R.id.module3Save)
            .setOnClickListener { fragment.saveModule3Data() }
        view!!.findViewById<Button>(R.id.module2Update)
            .setOnClickListener { fragment.updateModule2Data() }
        view!!.findViewById<Button>(R.id.module3Update)
            .setOnClickListener { fragment.updateModule3Data() }
        // The back buttons switch the visible module without saving. All field values stay as they
        // were.
        view!!.findViewById<Button>(R.id.module2Back)
            .setOnClickListener { fragment.showModule1() }
        view!!.findViewById<Button>(R.id.module3Back)
            .setOnClickListener { fragment.showModule2() }
    }

    /**
     * Sets checkDle to "validate" before the request, so the reply is read as a work-code check
     * and not as a save. An empty edDLE is sent as it is.
     */
    private fun onValidateClick(fragment: CreateLCAFragment, view: View) {
        fragment.checkDle = "validate"
        val s = fragment.view!!.findViewById<EditText>(R.id.edDLE).text.toString()
        fragment.homeViewModel.checkWFCode(s)
    }

    /**
     * Opens a picker for the module 1 date, starting at today.
     */
    private fun onDateOfEventClick(fragment: CreateLCAFragment, view: View) {
        fragment.myCalendar = Calendar.getInstance()
        // selectedDate is set before the dialog shows, so the shared listener knows to write
        // eventDate.
        fragment.selectedDate = fragment.view!!.findViewById(R.id.dateOfEvent)
        val context: Context = fragment.requireActivity()
        val date = fragment.date
        val myCalendar = fragment.myCalendar
        // MONTH is zero-based
        // (January is 0), which is what DatePickerDialog expects. The `!!` cannot throw here
        // because myCalendar was assigned just above.
        val year = myCalendar?.get(Calendar.YEAR)!!
        val month = myCalendar?.get(Calendar.MONTH)!!
        val dayOfMonth = myCalendar?.get(Calendar.DAY_OF_MONTH)!!
        val dialog = DatePickerDialog(context, date, year, month, dayOfMonth)
        dialog.show()
        // Caps the picker at the current moment, so days after today cannot be chosen.
        dialog.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Same flow for the module 2 date field. The result lands in dateEvent.
     */
    private fun onEventDateClick(fragment: CreateLCAFragment, view: View) {
        fragment.myCalendar = Calendar.getInstance()
        fragment.selectedDate = fragment.view!!.findViewById(R.id.edEventDate)
        val context: Context = fragment.requireActivity()
        val date = fragment.date
        val myCalendar = fragment.myCalendar
        val year = myCalendar?.get(Calendar.YEAR)!!
        val month = myCalendar?.get(Calendar.MONTH)!!
        val dayOfMonth = myCalendar?.get(Calendar.DAY_OF_MONTH)!!
        val dialog = DatePickerDialog(context, date, year, month, dayOfMonth)
        dialog.show()
        // The module 2 date is also limited to today or earlier.
        dialog.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Flag is written here and again in openDialog's option listener, from the same string, so
     * both must name the same key. The result handlers read only Flag.
     */
    private fun onDleCom1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom1"
        fragment.openDialog("dleCom1")
    }

    private fun onDleCom2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom2"
        fragment.openDialog("dleCom2")
    }

    private fun onDleCom3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom3"
        fragment.openDialog("dleCom3")
    }

    private fun onDleCom4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom4"
        fragment.openDialog("dleCom4")
    }

    private fun onDleCom5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom5"
        fragment.openDialog("dleCom5")
    }

    /**
     * Voucher taps. After v1 is uploaded, uploadImage reveals voucher2, and so on up to voucher10.
     */
    private fun onVoucher1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v1"
        fragment.openDialog("v1")
    }

    private fun onVoucher2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v2"
        fragment.openDialog("v2")
    }

    private fun onVoucher3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v3"
        fragment.openDialog("v3")
    }

    private fun onVoucher4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v4"
        fragment.openDialog("v4")
    }

    private fun onVoucher5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v5"
        fragment.openDialog("v5")
    }

    private fun onVoucher6Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v6"
        fragment.openDialog("v6")
    }

    private fun onVoucher7Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v7"
        fragment.openDialog("v7")
    }

    private fun onVoucher8Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v8"
        fragment.openDialog("v8")
    }

    private fun onVoucher9Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v9"
        fragment.openDialog("v9")
    }

    private fun onVoucher10Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v10"
        fragment.openDialog("v10")
    }

    /**
     * judge, participant, product, pollution and menu each have a single slot and reveal nothing
     * further.
     */
    private fun onJudgeClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "judge"
        fragment.openDialog("judge")
    }

    private fun onParticipantClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "participant"
        fragment.openDialog("participant")
    }

    private fun onProductClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "product"
        fragment.openDialog("product")
    }

    // Each image slot handler records the chosen slot and opens the image dialog for it.
    private fun onPollutionClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "pollution"
        fragment.openDialog("pollution")
    }

    private fun onMenuClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "menu"
        fragment.openDialog("menu")
    }

    /**
     * The attendance taps use the keys attend1 to attend5, which both result handlers and
     * uploadImage match.
     */
    private fun onAttend1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend1"
        fragment.openDialog("attend1")
    }
    private fun onAttend2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend2"
        fragment.openDialog("attend2")
    }
    private fun onAttend3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend3"
        fragment.openDialog("attend3")
    }
    private fun onAttend4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend4"
        fragment.openDialog("attend4")
    }
    private fun onAttend5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend5"
        fragment.openDialog("attend5")
    }

    /**
     * Setup taps. set1's URL is the value that both module 3 requests check.
     */
    private fun onSet1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set1"
        fragment.openDialog("set1")
    }

    private fun onSet2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set2"
        fragment.openDialog("set2")
    }

    private fun onSet3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set3"
        fragment.openDialog("set3")
    }


    /**
     * Intro taps. intro1 is one of the values updateModule3Data requires.
     */
    private fun onIntr1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr1"
        fragment.openDialog("intr1")
    }

    private fun onIntr2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr2"
        fragment.openDialog("intr2")
    }

    private fun onIntr3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr3"
        fragment.openDialog("intr3")
    }


    /**
     * Format taps. format1 is required for the module 3 update.
     */
    private fun onFormat1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "format1"
        fragment.openDialog("format1")
    }

    private fun onFormat2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "format2"
        fragment.openDialog("format2")
    }


    /**
     * handling fills handng1, which the module 3 update also requires.
     */
    private fun onHandlingClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "handling"
        fragment.openDialog("handling")
    }

    /**
     * demo1 and demo2 fill startDm1 and startDm2.
     */
    private fun onDemo1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo1"
        fragment.openDialog("demo1")
    }

    private fun onDemo2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo2"
        fragment.openDialog("demo2")
    }

    private fun onDemo3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo3"
        fragment.openDialog("demo3")
    }

    private fun onDemo4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo4"
        fragment.openDialog("demo4")
    }

    private fun onDemo5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo5"
        fragment.openDialog("demo5")
    }

    /**
     * prt1 and prt2 fill prtPr1 and prtPr2.
     */
    private fun onPrt1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prt1"
        fragment.openDialog("prt1")
    }

    private fun onPrt2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prt2"
        fragment.openDialog("prt2")
    }

    /**
     * dle1 and dle2 fill dlePr1 and dlePr2.
     */
    private fun onDle1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dle1"
        fragment.openDialog("dle1")
    }

    private fun onDle2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dle2"
        fragment.openDialog("dle2")
    }

    /**
     * dish1 and dish2 fill dishPr1 and dishPr2.
     */
    private fun onDish1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dish1"
        fragment.openDialog("dish1")
    }

    private fun onDish2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dish2"
        fragment.openDialog("dish2")
    }

    /**
     * prz1 to prz5 fill priz1 to priz5, and each one reveals the next prize view.
     */
    private fun onPrz1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz1"
        fragment.openDialog("prz1")
    }

    private fun onPrz2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz2"
        fragment.openDialog("prz2")
    }

    private fun onPrz3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz3"
        fragment.openDialog("prz3")
    }

    private fun onPrz4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz4"
        fragment.openDialog("prz4")
    }

    private fun onPrz5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz5"
        fragment.openDialog("prz5")
    }

    /**
     * The button text decides what a tap does. "NEXT" only moves to module 2; any other text tries
     * to create the module 1 record.
     */
    private fun onModule1SaveClick(fragment: CreateLCAFragment, view: View) {
        if (fragment.requireView().findViewById<Button>(R.id.module1Save).text.toString() == "NEXT") {
            // Hiding module 1 and showing module 2 keeps all fields as they are. Nothing is sent.
            fragment.requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.VISIBLE
        } else {
            // A positive eventPrepId means a record already exists, from the arguments or the
            // fetched reply, so a second create is refused.
            if (fragment.eventPrepId > 0) {
                Toast.makeText(
                    fragment.requireActivity(),
                    "Data already saved please update the data",
                    Toast.LENGTH_SHORT
                ).show()
            } else {

                // checkError answers with the string "true" or "false". Only a filled eventDate
                // together with a non-blank edLocation passes.
                if(fragment.checkError() == "true") {
                    // Image fields go as they stand, with "" for any slot not uploaded. The
                    // request takes edLocation's current text, not locationName.
                    val lCASaveRequest = LCASaveRequest(
                        2,
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString(),
                        fragment.eventDate,
                        fragment.comImg1,
                        fragment.comImg2,
                        fragment.comImg3,
                        fragment.comImg4,
                        fragment.comImg5,
                        fragment.resImg1,
                        fragment.resImg2,
                        fragment.resImg3,
                        fragment.resImg4,
                        fragment.resImg5,
                        fragment.resImg6,
                        fragment.resImg7,
                        fragment.resImg8,
                        fragment.resImg9,
                        fragment.resImg10,
                        fragment.judgeImg1,
                        fragment.participantImg1,
                        fragment.productImg1,
                        fragment.traningImg1,
                        fragment.menuImg1,
                        fragment.latitude,
                        fragment.longitude
                    )
                    // The reply reaches onSuccess or onFailure. On success, unless checkDle is
                    // still "validate", onSuccess restarts EventHandlerActivity.
                    fragment.homeViewModel.saveLCA(lCASaveRequest)
                }else{
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Please upload mandatory images",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    //Update Listener
    private fun onUpdateClick(fragment: CreateLCAFragment, view: View) {
        // An update needs an existing record id. Otherwise the user is told to save first.
        if (fragment.eventPrepId > 0) {
           if(fragment.checkError() == "true") {
                // Carries the same fields as the save request, with eventPrepId in the place of
                // the save's first argument.
                val lCAUpdate = LCAUpdate(
                    fragment.eventPrepId,
                    fragment.requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString(),
                    fragment.eventDate,
                    fragment.comImg1,
                    fragment.comImg2,
                    fragment.comImg3,
                    fragment.comImg4,
                    fragment.comImg5,
                    fragment.resImg1,
                    fragment.resImg2,
                    fragment.resImg3,
                    fragment.resImg4,
                    fragment.resImg5,
                    fragment.resImg6,
                    fragment.resImg7,
                    fragment.resImg8,
                    fragment.resImg9,
                    fragment.resImg10,
                    fragment.judgeImg1,
                    fragment.participantImg1,
                    fragment.productImg1,
                    fragment.traningImg1,
                    fragment.menuImg1,
                    fragment.latitude,
                    fragment.longitude
                )
                // The reply takes the same onSuccess path as the save, so success leaves the form.
                fragment.homeViewModel.updateLCA(lCAUpdate)
            }else{
                Toast.makeText(
                    fragment.requireActivity(),
                    "Please upload mandatory images",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                fragment.requireActivity(),
                "Please save the data then update",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    //    Module 2

    private fun onModule2SaveClick(fragment: CreateLCAFragment, view: View) {
        // "NEXT" moves to module 3 without saving. Any other text tries a module 2 create.
        if (fragment.requireView().findViewById<Button>(R.id.module2Save).text.toString() == "NEXT") {
            fragment.requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module3).visibility = View.VISIBLE
        } else {
            // A new save is allowed only while checkEvent is exactly the text "null", which the
            // record parse leaves when dateEvent is JSON null. Any other value, including the
            // initial empty string, falls through to the already-saved toast.
            if (fragment.checkEvent == "null") {
                val eventNamevalidate =
                    fragment.requireView().findViewById<EditText>(R.id.edEventName).text.toString()
                val eventDatevalidate =
                    fragment.requireView().findViewById<EditText>(R.id.edEventDate).text.toString()
                val dle =
                    fragment.requireView().findViewById<EditText>(R.id.edDLE).text.toString()

                // Event name, date and DLE code must all be non-empty. Participants and attendee
                // count may be blank.
                if (eventNamevalidate.isNotEmpty() &&
                    eventDatevalidate.isNotEmpty() &&
                    dle.isNotEmpty()
                ) {
                    // checkDle becomes "true" only after a successful validate reply. Editing
                    // edDLE afterwards does not reset it, so the check has to come before the
                    // save.
                    if (fragment.checkDle == "true") {
                        // Names and the date are read from the views, so edEventDate goes out in
                        // its dd-MMM-yyyy display form. Coordinates are sent as text.
                        val moduleSecCLASaveRequest = ModuleSecCLASaveRequest(
                            fragment.eventPrepId,
                            fragment.requireView().findViewById<EditText>(R.id.edEventName).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edEventDate).text.toString(),
                            fragment.villageName,
                            fragment.requireView().findViewById<EditText>(R.id.edDLE).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant1).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant2).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant3).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant4).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant5).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edAttendee).text.toString(),
                            fragment.attendImg1,
                            fragment.attendImg2,
                            fragment.attendImg3,
                            fragment.attendImg4,
                            fragment.attendImg5,
                            fragment.latitude.toString(),
                            fragment.longitude.toString()
                        )

                        // Success here also leaves the form through onSuccess, unless checkDle is
                        // still "validate".
                        fragment.homeViewModel.saveLCAModule2(moduleSecCLASaveRequest)
                    } else {
                        Toast.makeText(
                            fragment.requireActivity(),
                            "Please check DLE ID .",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Please submit input values",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    fragment.requireActivity(),
                    "Data already saved please update the data",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Finishes the host activity, which ends this form.
     */
    fun onSwipeRefresh() {

        requireActivity().finish()

    }

    // Saves the module 3 images once at least the first setup image is present.
    private fun saveModule3Data() {
        saveFlag = "save"
        // After a fetch, checkEvent3 holds setup1's stored text, so an http URL there means module
        // 3 is already saved.
        if (checkEvent3.contains("http")) {
            Toast.makeText(
                requireActivity(),
                "Data already saved please update the data",
                Toast.LENGTH_SHORT
            ).show()
        } else if (setup1.isNotEmpty() && setup1 != "null") {
            // Sends every module 3 field as it stands. Only setup1 was checked, so other slots may
            // hold "" or the text "null" from the record.
            val save = Module3LCASave(
                eventPrepId, setup1, setup2, setup3,
                intro1, intro2, intro3, format1, format2, handng1,
                startDm1, startDm2, prtPr1, prtPr2, prtPr3, prtPr4,
                prtPr5, dlePr1, dlePr2, dlePr3, dlePr4, dlePr5,
                dishPr1, dishPr2, dishPr3, dishPr4, dishPr5, expPr1,
                expPr2, expPr3, expPr4, expPr5, tast1, tast2,
                tast3, winer1, winer2, winer3, priz1, priz2, priz3,
                priz4, priz5, priz6, priz7, priz8, priz9, priz10,
                latitude, longitude
            )
            // The reply is handled by the same onSuccess path as the other saves.
            homeViewModel.saveModuleLCA3(save)
        } else {
            Toast.makeText(requireActivity(), "Please update required images", Toast.LENGTH_SHORT)
                .show()
        }
    }

    // Updates the module 2 event details after they have been saved once.
    private fun updateModule2Data() {
        // Mirrors the module 2 save rule: while checkEvent is the text "null", no record exists,
        // so the update is refused.
        if (checkEvent == "null") {
            Toast.makeText(requireActivity(), "Please save the data then update", Toast.LENGTH_SHORT)
                .show()
        } else if (requireView().findViewById<EditText>(R.id.edEventName).text.toString().isNotEmpty()
            && requireView().findViewById<EditText>(R.id.edEventDate).text.toString().isNotEmpty()
            && requireView().findViewById<EditText>(R.id.edDLE).text.toString().isNotEmpty()
        ) {
            // eventDetailId, read from the record's eventDetailId key, identifies the row to
            // change. With no such key it stays 0.
            val update = ModuleSecCLAUpdate(
                eventDetailId, eventPrepId,
                requireView().findViewById<EditText>(R.id.edEventName).text.toString(),
                requireView().findViewById<EditText>(R.id.edEventDate).text.toString(),
                villageName, requireView().findViewById<EditText>(R.id.edDLE).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant1).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant2).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant3).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant4).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant5).text.toString(),
                requireView().findViewById<EditText>(R.id.edAttendee).text.toString(),
                attendImg1, attendImg2, attendImg3, attendImg4, attendImg5,
                latitude.toString(), longitude.toString()
            )
            // Success restarts EventHandlerActivity through onSuccess.
            homeViewModel.updateLCAModule2(update)
        } else {
            Toast.makeText(requireActivity(), "Please submit input values", Toast.LENGTH_SHORT).show()
        }
    }

    // Updates the module 3 images; the first image of each required section must be present.
    private fun updateModule3Data() {
        // checkEvent3 must hold a stored value, neither empty nor "null", before an update is
        // sent.
        if (checkEvent3 != "null" && checkEvent3.isNotEmpty()) {
            // Four first images are required: setup, intro, format and handling.
            if (setup1.isNotEmpty() && intro1.isNotEmpty() && format1.isNotEmpty() && handng1.isNotEmpty()) {
                updateFlag = "update"
                val lca = UpdateModule3LCA(
                    eventPrepId, setup1, setup2,
                    setup3, intro1, intro2, intro3, format1, format2,
                    handng1, startDm1, startDm2, prtPr1, prtPr2,
                    prtPr3, prtPr4, prtPr5, dlePr1, dlePr2, dlePr3,
                    dlePr4, dlePr5, dishPr1, dishPr2, dishPr3,
                    dishPr4, dishPr5, expPr1, expPr2, expPr3, expPr4,
                    expPr5, tast1, tast2, tast3, winer1, winer2,
                    winer3, priz1, priz2, priz3, priz4, priz5,
                    priz6, priz7, priz8, priz9, priz10, latitude,
                    longitude
                )
                homeViewModel.updateLCAModule3(lca)
                // Returns so that the toasts below do not also show.
                return
            }
            Toast.makeText(requireActivity(), "Please update required images", Toast.LENGTH_SHORT)
                .show()
            return
        }
        Toast.makeText(requireActivity(), "Please save the data then update", Toast.LENGTH_SHORT).show()
    }

    /**
     * Back from module 2. Module 3 is not touched, because it is hidden whenever module 2 is
     * showing.
     */
    private fun showModule1() {
        requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.VISIBLE
    }

    /**
     * Back from module 3 hides both other sections explicitly before showing module 2.
     */
    private fun showModule2() {
        requireView().findViewById<LinearLayout>(R.id.module3).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.VISIBLE
    }

    // Returns "true" when both the event date and the location are filled in.
    private fun checkError(): Any {
        // Declared as Any, but always returns one of the strings "true" or "false". Callers
        // compare the result with "true".
        if (eventDate.isNotEmpty()) {
            // Read fresh from the view on each call, so typing a location after the fetch is
            // enough to pass.
            val location: CharSequence? =
                requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString()
            // Text made only of whitespace counts as blank and fails.
            if (!location.isNullOrBlank()) {
                return "true"
            }
        }
        return "false"
    }

    /**
     * Builds a new bottom sheet on each tap, with camera, gallery and close options. Both options
     * store s in Flag before launching, so the result goes to the tapped slot even if Flag changed
     * in between.
     */
    private fun openDialog(s: String) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.bottom_camera_activity)
        // findViewById on the dialog may return null. The ?. calls then leave that option without
        // a listener.
        val rlCamera = dialog.findViewById<RelativeLayout>(R.id.rlcamera)
        rlCamera?.setOnClickListener {
            Flag = s
            dialog.dismiss()
            // From API 33, the camera screen launches without a CAMERA check here. Below 33, a
            // missing grant only triggers a permission request and nothing launches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val intent = Intent(activity, CameraLocationActivity::class.java)
                // The coordinates and the "LCA" tag go to the camera screen as extras. Its result
                // comes back through startCameraLocation.
                intent.putExtra("lat", latitude)
                intent.putExtra("lng", longitude)
                intent.putExtra("camera", "LCA")
                startCameraLocation.launch(intent)
            } else if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The request does not launch the camera. The option has to be tapped again after
                // the permission is granted.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CAMERA), Constants.CAMERA
                )
            } else {
                val intent = Intent(activity, CameraLocationActivity::class.java)
                intent.putExtra("lat", latitude)
                intent.putExtra("lng", longitude)
                intent.putExtra("camera", "LCA")
                startCameraLocation.launch(intent)
            }
        }
        val ivClose = dialog.findViewById<ImageView>(R.id.ivCloseIcon)
        ivClose?.setOnClickListener {
            dialog.dismiss()
        }
        val rlGallery = dialog.findViewById<RelativeLayout>(R.id.rlGallery)
        rlGallery?.setOnClickListener {
            Flag = s
            dialog.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can be
                // opened as a stream, filtered to image types.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startGalleryLocation.launch(intent)
            } else if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Below API 33 without read access, the permission is requested and the picker
                // does not open.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION
                )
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
     * Fetches the event record for eventPrepId. The reply is parsed by handleEventByIdResponse. A
     * network error prints the trace and shows a toast if the fragment still has a context.
     */
    private fun getEventById() {
        // eventPrepId is appended as decimal text, so with the default 0 the query still goes out,
        // carrying 0.
        val url = "https://api.events.example/mobile/eventDetail/v1?eventPrepId=" + eventPrepId
        val stringRequest: StringRequest = object : StringRequest(
            url,
            { response ->
                Log.d("CreateLCAFragment", "onResponse: " + response)
                checkEvent = "null"
                val gson = Gson()

                val result: GetEventByIdResultModel =
                    gson.fromJson(response, GetEventByIdResultModel::class.java)

                checkEvent = result.content.id
                eventDetailId = result.content.id.toLong()
                attendImg1 = result.content.attendImg1
                attendImg2 = result.content.attendImg2
                attendImg3 = result.content.attendImg3
                attendImg4 = result.content.attendImg4
                attendImg5 = result.content.attendImg5

                requireView().findViewById<EditText>(R.id.edEventName)
                    .setText(result.content.eventName)
                requireView().findViewById<EditText>(R.id.edEventDate)
                    .setText(result.content.eventDate)
                requireView().findViewById<EditText>(R.id.edDLE).setText(result.content.dle)
                requireView().findViewById<EditText>(R.id.edPartcipant1)
                    .setText(result.content.participant1)
                requireView().findViewById<EditText>(R.id.edPartcipant2)
                    .setText(result.content.participant2)
                requireView().findViewById<EditText>(R.id.edPartcipant3)
                    .setText(result.content.participant3)
                requireView().findViewById<EditText>(R.id.edPartcipant4)
                    .setText(result.content.participant4)
                requireView().findViewById<EditText>(R.id.edPartcipant5)
                    .setText(result.content.participant5)
                requireView().findViewById<EditText>(R.id.edAttendee)
                    .setText(result.content.totalAttendees)


                if (attendImg1.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImageone)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg1)
                        .into(requireView().findViewById<ImageView>(R.id.ivImageone))
                }
                if (attendImg2.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagetwo)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg2)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagetwo))
                }
                if (attendImg3.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagethree)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg3)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagethree))
                }
                if (attendImg4.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagefour)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg4)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagefour))
                }
                if (attendImg5.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagefive)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg5)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagefive))
                }
                if (result.content.preparation != null) {
                    checkEvent3 = result.content.preparation.id
                    setup1 = result.content.preparation.setup1
                    setup2 = result.content.preparation.setup2
                    setup3 = result.content.preparation.setup3
                    intro1 = result.content.preparation.intro1
                    intro2 = result.content.preparation.intro2
                    intro3 = result.content.preparation.intro3
                    format1 = result.content.preparation.format
                    format2 = result.content.preparation.keyParticipants
                    handng1 = result.content.preparation.handouts
                    startDm1 = result.content.preparation.startDm1
                    startDm2 = result.content.preparation.startDm2
                    prtPr1 = result.content.preparation.goodPractices1
                    prtPr2 = result.content.preparation.goodPractices2
                    prtPr3 = result.content.preparation.goodPractices3
                    prtPr4 = result.content.preparation.goodPractices4
                    prtPr5 = result.content.preparation.goodPractices5
                    dlePr1 = result.content.preparation.improvements1
                    dlePr2 = result.content.preparation.improvements2
                    dlePr3 = result.content.preparation.improvements3
                    dlePr4 = result.content.preparation.improvements4
                    dlePr5 = result.content.preparation.improvements5
                    dishPr1 = result.content.preparation.dishesShared1
                    dishPr2 = result.content.preparation.dishesShared2
                    dishPr3 = result.content.preparation.dishesShared3
                    dishPr4 = result.content.preparation.dishesShared4
                    dishPr5 = result.content.preparation.dishesShared5
                    expPr1 = result.content.preparation.experience1
                    expPr2 = result.content.preparation.experience2
                    expPr3 = result.content.preparation.experience3
                    expPr4 = result.content.preparation.experience4
                    expPr5 = result.content.preparation.experience5
                    tast1 = result.content.preparation.tasted1
                    tast2 = result.content.preparation.tasted2
                    tast3 = result.content.preparation.tasted3
                    winer1 = result.content.preparation.biggestWin1
                    winer2 = result.content.preparation.biggestWin2
                    winer3 = result.content.preparation.biggestWin3
                    priz1 = result.content.preparation.prize1
                    priz2 = result.content.preparation.prize2
                    priz3 = result.content.preparation.prize3
                    priz4 = result.content.preparation.prize4
                    priz5 = result.content.preparation.prize5
                    priz6 = result.content.preparation.prize6
                    priz7 = result.content.preparation.prize7
                    priz8 = result.content.preparation.prize8
                    priz9 = result.content.preparation.prize9
                    priz10 = result.content.preparation.prize10
                } else {
                    requireView().findViewById<ImageView>(R.id.ivSetup1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivSetup2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivSetup3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivFormal1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivFormal2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivHandouts)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivStart1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivStart2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize6)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize7)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize8)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize9)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize10)
                        .setImageResource(R.drawable.ic_camera_icon)
                    onSwipeRefresh()
                }
            },
            { }
        ) {
        }
        // DefaultRetryPolicy takes the timeout in ms, the number of retries and the backoff
        // multiplier: 30000 ms, no retries and no backoff. Each fetch is therefore a single
        // attempt of up to 30 seconds.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30000, 0, 0.0f
        )
        // The event detail arrives as {isError, data:[{eventPrepId, locationName, comImg1, ...}]},
        // the shape handleEventByIdResponse reads (the "content" reading above does not match it),
        // so the request queued is CreateLCAGetEventByIdRequest, with the session headers and the
        // same policy. Its errors go to getEventByIdError, which prints them, and a toast is shown.
        val eventRequest = CreateLCAGetEventByIdRequest(url, this, { handleEventByIdResponse(it) }, {
            getEventByIdError(it)
            // context?.let skips the toast when the fragment is already detached when the error
            // arrives.
            context?.let { c -> Toast.makeText(c, "Unable to load event details", Toast.LENGTH_SHORT).show() }
        })
        // The queued request gets the same single-attempt policy.
        eventRequest.retryPolicy = stringRequest.retryPolicy
        // Added to the app-wide queue. Its listener runs on the main thread.
        AppController.getInstance().addToRequestQueue(eventRequest)
    }

    /**
     * Parses the record reply into the fields, then calls setValues. The body is asserted
     * non-null. A reply with isError true, or with an empty data array, changes nothing.
     */
    private fun handleEventByIdResponse(data: String?) {
        Log.e(AddAssignedAreaActivity.TAG + " Event ID RES  ", data!!)
        //response method for getting Event details by Event ID

        try {
            // A body that is not a JSON object throws JSONException, which the catch at the end
            // handles.
            var jsoResObj = JSONObject(data)

            // A reply without an isError key is treated as success.
            if (!jsoResObj.has("isError") || !jsoResObj.getBoolean("isError")) {

                // getJSONArray throws when data is absent or is not an array. The catch below
                // handles it.
                var jsoResArray = jsoResObj.getJSONArray("data")

                for (i in 0 until jsoResArray.length()) {

                    if (jsoResArray.length() > 0) {

                        // Each record writes the same fields, so with several records the last
                        // one's values remain.
                        for (j in 0 until jsoResArray.length()) {
                            var currentRespObj = jsoResArray.getJSONObject(j)

                            // getLong throws for an absent or non-numeric eventPrepId. Parsing
                            // stops there, with the earlier fields already replaced.
                            eventPrepId = currentRespObj.getLong("eventPrepId")
                            // The record id the module 2 update names; a reply without one keeps
                            // the id already held.
                            eventDetailId = currentRespObj.optLong("eventDetailId", eventDetailId)
                            // Server text. A JSON null arrives as the text "null", which setValues
                            // skips.
                            locationName = currentRespObj.getString("locationName")
                            // Server text replaces the picked date and is shown unformatted in
                            // dateOfEvent.
                            eventDate = currentRespObj.getString("eventDate")
                            // getString throws on a missing key and turns a JSON null into the
                            // text "null". A missing key partway through leaves earlier fields of
                            // this pass overwritten, later ones stale, and setValues skipped.
                            // A JSON null image reads as no image, as the save sends it.
                            fun image(key: String) = currentRespObj.getString(key).takeIf { it != "null" } ?: ""
                            comImg1 = image("comImg1")
                            comImg2 = image("comImg2")
                            comImg3 = image("comImg3")
                            comImg4 = image("comImg4")
                            comImg5 = image("comImg5")

                            resImg1 = image("resImg1")
                            resImg2 = image("resImg2")
                            resImg3 = image("resImg3")
                            resImg4 = image("resImg4")
                            resImg5 = image("resImg5")
                            resImg6 = image("resImg6")
                            resImg7 = image("resImg7")
                            resImg8 = image("resImg8")
                            resImg9 = image("resImg9")
                            resImg10 = image("resImg10")
                            // These five are read with getString directly, so a JSON null is kept
                            // as the text "null" rather than "".
                            judgeImg1 = currentRespObj.getString("judgeImg1")
                            participantImg1 = currentRespObj.getString("participantImg1")
                            productImg1 = currentRespObj.getString("productImg1")
                            traningImg1 = currentRespObj.getString("traningImg1")
                            menuImg1 = currentRespObj.getString("menuImg1")
                            eventName = currentRespObj.getString("eventName")
                            dateEvent=currentRespObj.getString("dateEvent")
                            // checkEvent copies dateEvent. A JSON-null dateEvent therefore leaves
                            // the text "null", the state a module 2 save accepts, while any real
                            // date marks module 2 as saved.
                            checkEvent=dateEvent
                            villageName = currentRespObj.getString("villageName")
                            // wfCode goes only into edDLE. Loading it does not set checkDle, so a
                            // loaded code still has to be validated before a module 2 save.
                            wfCode = currentRespObj.getString("wfCode")
                            participant1 = currentRespObj.getString("participant1")
                            participant2 = currentRespObj.getString("participant2")
                            participant3 = currentRespObj.getString("participant3")
                            participant4 = currentRespObj.getString("participant4")
                            participant5 = currentRespObj.getString("participant5")
                            judge1 = currentRespObj.getString("judge1")
                            judge2 = currentRespObj.getString("judge2")
                            judge3 = currentRespObj.getString("judge3")
                            judge4 = currentRespObj.getString("judge4")
                            judge5 = currentRespObj.getString("judge5")

                            // attendNo fills edAttendee in setValues.
                            attendNo = currentRespObj.getString("attendNo");
                            attendImg1 = currentRespObj.getString("attendImg1")
                            attendImg2 = currentRespObj.getString("attendImg2")
                            attendImg3 = currentRespObj.getString("attendImg3")
                            attendImg4 = currentRespObj.getString("attendImg4")
                            attendImg5 = currentRespObj.getString("attendImg5")

                            setup1 = currentRespObj.getString("setup1")
                            // checkEvent3 copies setup1's text, so a stored URL marks module 3 as
                            // saved and blocks a second save.
                            checkEvent3=setup1
                            setup2 = currentRespObj.getString("setup2")
                            setup3 = currentRespObj.getString("setup3")

                            intro1 = currentRespObj.getString("intro1")
                            intro2 = currentRespObj.getString("intro2")
                            intro3 = currentRespObj.getString("intro3")

                            // Keys and fields differ in name: formatMsg1 and formatMsg2 feed
                            // format1 and format2, handing1 feeds handng1, and the startDemo keys
                            // feed startDm1 and startDm2.
                            format1 = currentRespObj.getString("formatMsg1")
                            format2 = currentRespObj.getString("formatMsg2")

                            handng1 = currentRespObj.getString("handing1")

                            startDm1 = currentRespObj.getString("startDemo1")
                            startDm2 = currentRespObj.getString("startDemo2")

                            // The prtPer, dlePer, dishPer and expPer keys feed prtPr, dlePr,
                            // dishPr and expPr.
                            prtPr1 = currentRespObj.getString("prtPer1")
                            prtPr2 = currentRespObj.getString("prtPer2")
                            prtPr3 = currentRespObj.getString("prtPer3")
                            prtPr4 = currentRespObj.getString("prtPer4")
                            prtPr5 = currentRespObj.getString("prtPer5")
                            dlePr1 = currentRespObj.getString("dlePer1")
                            dlePr2 = currentRespObj.getString("dlePer2")
                            dlePr3 = currentRespObj.getString("dlePer3")
                            dlePr4 = currentRespObj.getString("dlePer4")
                            dlePr5 = currentRespObj.getString("dlePer5")

                            dishPr1 = currentRespObj.getString("dishPer1")
                            dishPr2 = currentRespObj.getString("dishPer2")
                            dishPr3 = currentRespObj.getString("dishPer3")
                            dishPr4 = currentRespObj.getString("dishPer4")
                            dishPr5 = currentRespObj.getString("dishPer5")

                            expPr1 = currentRespObj.getString("expPer1")
                            expPr2 = currentRespObj.getString("expPer2")
                            expPr3 = currentRespObj.getString("expPer3")
                            expPr4 = currentRespObj.getString("expPer4")
                            expPr5 = currentRespObj.getString("expPer5")

                            // The taste and winner keys feed tast and winer.
                            tast1 = currentRespObj.getString("taste1")
                            tast2 = currentRespObj.getString("taste2")
                            tast3 = currentRespObj.getString("taste3")

                            winer1 = currentRespObj.getString("winner1")
                            winer2 = currentRespObj.getString("winner2")
                            winer3 = currentRespObj.getString("winner3")

                            priz1 = currentRespObj.getString("prize1")
                            priz2 = currentRespObj.getString("prize2")
                            priz3 = currentRespObj.getString("prize3")
                            priz4 = currentRespObj.getString("prize4")
                            priz5 = currentRespObj.getString("prize5")
                            priz6 = currentRespObj.getString("prize6")
                            priz7 = currentRespObj.getString("prize7")
                            priz8 = currentRespObj.getString("prize8")
                            priz9 = currentRespObj.getString("prize9")
                            priz10 = currentRespObj.getString("prize10")


                        }
                        // setValues runs after each inner pass and redraws the views from the
                        // fields just read.
                        setValues();
                    }
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught. Fields already assigned keep their new values, and
            // setValues does not run.
            e.printStackTrace()

        }


    }

    /**
     * Launches the system camera with EXTRA_OUTPUT set to a content URI for a new file, built
     * through the package's .fileprovider authority. Its result comes back through
     * startCameraLocation and therefore through startCameraLocationResult.
     */
    private fun takeImages() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Take Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // start camera, intent
        try {
            // createImageFile also sets imageName and mCurrentPhotoPath for the new file.
            val file: File? = createImageFile()
            file?.let {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", it))
                startCameraLocation.launch(intent)
            }
        } catch (e: Exception) {
            // Any failure, for example getUriForFile rejecting a path outside its configured
            // roots, shows the exception's message.
            e.printStackTrace()
            Toast.makeText(
                requireActivity(),
                e.message ?: e.toString(),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds the target File in DLONE/Images under the public DCIM directory, creating the folders
     * when they are absent. It only builds the File object and records its path; the camera writes
     * the file itself.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Example: stamp S gives JPEG_S__C_.jpg. The double underscore comes from the empty part
        // between the stamp and C.
        imageName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
            Date()
        ) + "__C_.jpg"
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

        val mediaStorageDir = File(storageDir, "DLONE")

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs' result is not checked, so a failure shows up only when the file is written.
            mediaStorageDir.mkdirs()
        }
        val mediaStorageDir2 = File(mediaStorageDir, "Images")
        if (!mediaStorageDir2.exists()) {
            mediaStorageDir2.mkdirs()
        }
        val image = File(mediaStorageDir2, imageName)

        // Recorded so the camera result path and this file line up.
        mCurrentPhotoPath = image.absolutePath
        Log.e("current image path ", mCurrentPhotoPath)
        return image
    }

    /**
     * Reads the picked document's metadata, names the upload, previews the image in the slot
     * chosen by Flag, and uploads a file resolved from the URI. Only the first row of the query is
     * used, and an empty cursor does nothing.
     */
    fun dumpImageMetaData(uri: Uri?) {

        val contentResolver: ContentResolver = requireActivity().contentResolver

        // The uri is asserted, so a null throws. A null cursor skips everything through
        // cursor?.use.
        val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null, null)

        // use closes the cursor when the block ends, including when it throws.
        cursor?.use {
            // moveToFirst() returns false if the cursor has 0 rows.
            if (cursor.moveToFirst()) {
                // The display name only feeds the log and the extension guess below. It is
                // never part of the uploaded name.
                val displayName =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i("Upload", "Display Name: $displayName")

                try {
                    imageName = "JPEG_" + SimpleDateFormat(
                        "yyyyMMdd_HHmmss", Locale.ENGLISH
                    ).format(Date()) + '_' +
                            sessionManager.workforceId + "_G"

                    // Example: a display name IMG_01.png gives .png. A name with no dot makes
                    // lastIndexOf return -1 and substring throw, which the catch absorbs. Either
                    // way the extension is replaced with .jpg before the upload.
                    extension = displayName.substring(displayName.lastIndexOf("."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This may log a stale value from an earlier pick if the extension guess threw. It has no
                // effect on the upload, which always uses ".jpg".
                Log.e("Upload", " Extension $extension")

                // The size column is read only for the log. It does not limit the upload.
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                val size: String = if (!cursor.isNull(sizeIndex)) {
                    cursor.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                Log.i("Upload", "Size: $size")
                try {

                    // The path comes from Utils.getFilePath. A URISyntaxException from here is
                    // caught at the end, which skips the preview, the naming and the upload.
                    val filePath = Utils.getFilePath(activity, uri)
                    Log.e("File PAth ", filePath)
                    // Each case maps one Flag string to one view id and one name suffix. There is
                    // no else branch: an unknown Flag keeps the workforceId "_G" name set above
                    // and is still uploaded.
                    when (Flag) {
                        "format1" -> {
                            try {
                                // view is asserted. A detached fragment throws, and the catch
                                // turns that into a toast while the naming and upload below still
                                // run.
                                Utils.setPic(view!!.findViewById(R.id.formatMsg1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // Runs after the preview try, so the name is replaced even when the
                            // preview failed. The timestamp is taken again here, so it can differ
                            // by a second from the one set above. Names are unique only to the
                            // second: two picks with the same suffix in the same second get equal
                            // names.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "format2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.formatMsg2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }

                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg3), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg4), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg5), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "product" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.productImage), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "pollution" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.pollutionImage), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // v1 names its upload with _form11Images_C, the same suffix as its
                            // camera branch.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_form11Images_C"
                        }
                        "v2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_perFrntImages_C"
                        }
                        "v3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher3), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_backfrontImages_C"
                        }
                        "v4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher4), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FFrontImages_C"
                        }
                        "v5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher5), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v6" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher6), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v7" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher7), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v8" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher8), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v9" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher9), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v10" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher10), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "handling" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.handing1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dle1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dlePer1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dle2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dlePer2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "menu" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.menuImage), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prt1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prtPer1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prt2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prtPer2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize3), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize4), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize5), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup1Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup2Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup3Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "handling2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.handing2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "demo1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.startDemo1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "demo2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.startDemo2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dish1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dishPer1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dish2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dishPer2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro1Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro2Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro3Img), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "judge" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.judgeImage), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "participant" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.participantImage), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dleCom1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm1), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // dleCom1 to dleCom5 use the same five suffixes as the camera path, so
                            // a slot's file name does not depend on how the picture was taken.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_PerFrontimages_C"
                        }
                        "dleCom2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm2), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_Joiningimages_C"
                        }
                        "dleCom3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm3), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_PerBackimages_C"
                        }
                        "dleCom4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm4), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_mediclaimImages_C"
                        }
                        "dleCom5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm5), filePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_gpaImages_C"
                        }
                    }

                    // Gallery uploads are always labelled .jpg, whatever the picked file's own
                    // extension.
                    extension = ".jpg"
                    // Uploads filePath, the resolved file, not the URI. The arguments match those
                    // of the camera path.
                    uploadImage(filePath, extension, 2)

                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows a camera capture in imageView. It first reads only the bounds, then decodes with a
     * sample size taken from the integer ratio to 1024 pixels.
     */
    private fun setImages(imageView: ImageView, photoPath: String) {

        try {
            val bmOption = BitmapFactory.Options()
            bmOption.inJustDecodeBounds = true
            BitmapFactory.decodeFile(photoPath, bmOption)
            // If the file cannot be read, outWidth and outHeight stay -1. The factor then becomes
            // 0 and the second decode returns null, which clears the view.
            val photoWidth = bmOption.outWidth
            val photoHeight = bmOption.outHeight
            // Integer division: a 4032x3024 photo gives min(3, 2) = 2, so it decodes at half width
            // and height. A side under 2048 gives 1 or 0, and BitmapFactory treats values below 1
            // as 1.
            val scalefactor = Math.min(photoWidth / 1024, photoHeight / 1024)
            bmOption.inJustDecodeBounds = false
            bmOption.inSampleSize = scalefactor
            // inPurgeable has no effect from Lollipop onward.
            bmOption.inPurgeable = true
            val pic = BitmapFactory.decodeFile(photoPath, bmOption)

            imageView.setImageBitmap(pic)


        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireActivity(), "Image upload issue", Toast.LENGTH_SHORT).show()
        }


    }


    /**
     * Compresses the photo, records the final remote URL for the slot chosen by Flag, then queues
     * the upload in the background. A failed compression stores no URL; a slot still holds its URL
     * if the upload itself later fails.
     */
    private fun uploadImage(
        path: String,
        extension: String,
        fileType: Int
    ) {
        // Compressor writes a smaller copy and leaves the original at path, which the worker also
        // receives.
        val compressedImageFile = try {
            Compressor(requireActivity()).compressToFile(File(path))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(requireActivity(), "Image upload issue", Toast.LENGTH_SHORT).show()
            // Returning here stores no URL and queues nothing. The preview already shown stays on
            // screen.
            return
        }
        // APP_MODE picks the folder under the same storage base. The URL is built now, before the
        // upload runs, so the worker must store the file under imageName plus extension for the
        // URL to resolve.
        if (AppController.APP_MODE == Constants.PRODUCTION) {

            // Example: imageName JPEG_S_42_FBackImages_C with .jpg gives a Production URL ending
            // in JPEG_S_42_FBackImages_C.jpg.
            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.QUALITY) {

            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            imageUrl =
                "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension
        }

        // Logs the URL under another screen's tag.
        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)

        // Store the URL in the slot selected by Flag and reveal the next picker where there is one
        when (Flag) {


            "format1" -> {
                format1 = imageUrl
                // format1 reveals formatMsg2, the only other format slot.
                requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            }
            "format2" -> {
                format2 = imageUrl
                requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            }


            "attend1" -> {
                attendImg1 = imageUrl
                // The attendance slots reveal in sequence: each upload shows the next attendee
                // view, and attend5 is the last.
                requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE

            }
            "attend2" -> {
                attendImg2 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE

            }
            "attend3" -> {
                attendImg3 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE

            }
            "attend4" -> {
                attendImg4 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            }
            "attend5" -> {
                attendImg5 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            }

            "product" -> {
                // product has no following slot. Both module 1 requests send its URL.
                productImg1 = imageUrl


            }





            "pollution" -> {
                // pollution stores into traningImg1.
                traningImg1 = imageUrl


            }

            "v1" -> {
                // Voucher chain: each upload reveals the next voucher view, up to voucher10.
                requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
                resImg1 = imageUrl


            }
            "v2" -> {
                requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
                resImg2 = imageUrl


            }
            "v3" -> {
                requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
                resImg3 = imageUrl


            }
            "v4" -> {
                requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
                resImg4 = imageUrl


            }
            "v5" -> {
                requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
                resImg5 = imageUrl


            }

            "v6" -> {
                requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
                resImg6 = imageUrl


            }

            "v7" -> {
                requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
                resImg7 = imageUrl


            }
            "v8" -> {
                requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
                resImg8 = imageUrl


            }
            "v9" -> {
                requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
                resImg9 = imageUrl


            }

            "v10" -> {
                // v10 is the last voucher, so nothing is revealed.
                resImg10 = imageUrl


            }


            "handling" -> {
                // handling stores handng1, one of the four values the module 3 update requires.
                handng1 = imageUrl


            }
            "dle1" -> {
                // dle1 reveals dlePer2, and dle2 keeps it visible.
                dlePr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            }
            "dle2" -> {
                dlePr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            }


            "menu" -> {
                menuImg1 = imageUrl


            }
            "prt1" -> {
                // prt1 reveals prtPer2.
                prtPr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE

            }
            "prt2" -> {
                prtPr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE

            }

            "prz1" -> {
                // Prize chain: each upload reveals the next prize view, up to prize5.
                priz1 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE

            }
            "prz2" -> {
                priz2 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE

            }
            "prz3" -> {
                priz3 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE

            }
            "prz4" -> {
                priz4 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            }
            "prz5" -> {
                priz5 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            }

            "set1" -> {
                // set1 stores setup1, the value that unlocks both module 3 requests, and reveals
                // setup2Img.
                setup1 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE

            }
            "set2" -> {
                setup2 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            }
            "set3" -> {
                setup3 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            }
            "demo1" -> {
                // demo1 reveals startDemo2.
                startDm1 = imageUrl
                requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            }
            "demo2" -> {
                startDm2 = imageUrl
                requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            }

            "dish1" -> {
                // dish1 reveals dishPer2.
                dishPr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            }

            "dish2" -> {
                dishPr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            }
            "intr1" -> {
                // intr1 stores intro1, which the module 3 update requires, and reveals intro2Img.
                intro1 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE

            }

            "intr2" -> {
                intro2 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            }
            "intr3" -> {
                intro3 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            }

            "judge" -> {
                // judge and participant are single slots.
                judgeImg1 = imageUrl

            }

            "participant" -> {
                participantImg1 = imageUrl


            }

            "dleCom1" -> {
                // dleCom chain: each upload reveals the next dleComm view, up to dleComm5.
                requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
                comImg1 = imageUrl

            }
            "dleCom2" -> {
                requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
                comImg2 = imageUrl

            }

            "dleCom3" -> {
                requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
                comImg3 = imageUrl

            }
            "dleCom4" -> {
                requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
                comImg4 = imageUrl

            }

            "dleCom5" -> {
                // dleCom5 is the last, so nothing is revealed.
                comImg5 = imageUrl

            }


        }


        // If Flag matches no branch above, nothing is stored, but the compressed file is still
        // queued.
        // Runs on the compressed file, which is the file the worker receives, and it must run
        // before enqueueing. Until set, latitude and longitude are 0.0.
        Utils.loc2Exif(compressedImageFile.absolutePath,latitude,longitude)


        // Worker input: the compressed file to send, the name and extension the stored URL
        // expects, the type tag and the original path.
        val data = Data.Builder()
            .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
            .putString("KEY_IMAGE_NAME", imageName)
            .putString("KEY_EXTENSION", extension)
            .putString("KEY_FILE_TYPE", "image")
            .putString("KEY_MAIN_IMAGE_PATH", path)
            .build()

        // The work waits for a connected network. Captures taken offline upload later, while their
        // URLs are already in the fields and may be saved first.
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val uploadRequest =
            OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .build()
        // The work is enqueued without being observed, so this method returns before the file is
        // sent.
        WorkManager.getInstance(requireActivity()).enqueue(uploadRequest)


    }

    /**
     * One callback serves the work-code check and every save and update, and checkDle tells them
     * apart. The status text is toasted first in both cases.
     */
    override fun onSuccess(status: String) {
        Toast.makeText(requireActivity(), status, Toast.LENGTH_SHORT).show()


        if (checkDle == "validate") {


            // Validation passed, so the module 2 save now accepts the code.
            checkDle = "true"


        } else {
            // Save and update replies show the status a second time before leaving the form.
            Toast.makeText(requireActivity(), status, Toast.LENGTH_SHORT).show()


            val i = Intent(this.context, EventHandlerActivity::class.java)
            // CLEAR_TOP ends the EventHandlerActivity holding this form and starts a new one, so
            // Back cannot return to this form; without NEW_TASK, CLEAR_TASK keeps Home below.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            requireActivity().startActivity(i)
        }


    }

    /**
     * Shows the message. A failed check sets checkDle to "false", while a failed save or update
     * leaves every field as it was so the user can retry.
     */
    override fun onFailure(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()

        if (checkDle == "validate") {
            checkDle = "false"
        }
    }

    // Values equal to the text "null" are treated as missing; each loaded image reveals the next slot.
    private fun setValues() {
        // A positive eventPrepId turns the module 1 button into NEXT, so a loaded record is not
        // created again.
        if (eventPrepId > 0L) {
            requireView().findViewById<Button>(R.id.module1Save).text = "NEXT"
        }
        // checkEvent equals dateEvent here, so any real date from the record relabels module2Save
        // as NEXT.
        if (checkEvent != "null") {
            requireView().findViewById<Button>(R.id.module2Save).text = "NEXT"
        }
        // The text "null" from the record leaves the field as it was.
        if (eventDate != "null") {
            requireView().findViewById<EditText>(R.id.dateOfEvent).setText(eventDate)
        }
        if (locationName != "null") {
            requireView().findViewById<AppCompatEditText>(R.id.edLocation).setText(locationName)
        }
        // Each loaded image also reveals the view after it. For example, with comImg1 and comImg2
        // set, dleComm1 to dleComm3 are shown. Picasso shows house_hold_image while loading.
        if (comImg1.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
            Picasso.get().load(comImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm1))
        }
        if (comImg2.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
            Picasso.get().load(comImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm2))
            requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
        }
        if (comImg3.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
            Picasso.get().load(comImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm3))
            requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
        }
        if (comImg4.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
            Picasso.get().load(comImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm4))
            requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
        }
        if (comImg5.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
            Picasso.get().load(comImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm5))
        }
        // Voucher images follow the same chain, up to voucher10.
        if (resImg1.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
            Picasso.get().load(resImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher1))
        }
        if (resImg2.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
            Picasso.get().load(resImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher2))
            requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
        }
        if (resImg3.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
            Picasso.get().load(resImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher3))
            requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
        }
        if (resImg4.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
            Picasso.get().load(resImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher4))
            requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
        }
        if (resImg5.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
            Picasso.get().load(resImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher5))
            requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
        }
        if (resImg6.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
            Picasso.get().load(resImg6).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher6))
            requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
        }
        if (resImg7.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
            Picasso.get().load(resImg7).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher7))
            requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
        }
        if (resImg8.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
            Picasso.get().load(resImg8).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher8))
            requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
        }
        if (resImg9.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
            Picasso.get().load(resImg9).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher9))
            requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
        }
        if (resImg10.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
            Picasso.get().load(resImg10).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher10))
        }
        // The single-image fields have no following view and are tested only for emptiness.
        if (judgeImg1.isNotEmpty()) {
            Picasso.get().load(judgeImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.judgeImage))
        }
        if (participantImg1.isNotEmpty()) {
            Picasso.get().load(participantImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.participantImage))
        }
        if (productImg1.isNotEmpty()) {
            Picasso.get().load(productImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.productImage))
        }
        if (traningImg1.isNotEmpty()) {
            Picasso.get().load(traningImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.pollutionImage))
        }
        if (menuImg1.isNotEmpty()) {
            Picasso.get().load(menuImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.menuImage))
        }
        // Attendance images also exclude the text "null".
        if (attendImg1.isNotEmpty() && attendImg1 != "null") {
            Picasso.get().load(attendImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg1))
            requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE
        }
        if (attendImg2.isNotEmpty() && attendImg2 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE

            Picasso.get().load(attendImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg2))
            requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE
        }
        if (attendImg3.isNotEmpty() && attendImg3 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE

            Picasso.get().load(attendImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg3))
            requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE
        }
        if (attendImg4.isNotEmpty() && attendImg4 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE

            Picasso.get().load(attendImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg4))
            requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE
        }
        if (attendImg5.isNotEmpty() && attendImg5 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            Picasso.get().load(attendImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg5))

        }
        // The text fields below are written unless they equal "null". Empty text is written too.
        if (attendNo != "null") {

            requireView().findViewById<EditText>(R.id.edAttendee).setText(attendNo)
        }
        if (participant1 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant1).setText(participant1)
        }
        if (participant2 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant2).setText(participant2)
        }
        if (participant3 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant3).setText(participant3)
        }
        if (participant4 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant4).setText(participant4)
        }
        if (participant5 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant5).setText(participant5)
        }
        if (eventName != "null") {
            requireView().findViewById<EditText>(R.id.edEventName).setText(eventName)
        }
        if (dateEvent != "null") {
            requireView().findViewById<EditText>(R.id.edEventDate).setText(dateEvent)
        }
        if (wfCode != "null") {
            requireView().findViewById<EditText>(R.id.edDLE).setText(wfCode)
        }
        // Module 3 images: each first image reveals its second slot, and setup and intro chain on
        // to their third.
        if (setup1 != "null" && setup1.isNotEmpty()) {
            Picasso.get().load(setup1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup1Img))
            requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE
        }
        if (setup2.isNotEmpty() && setup2 != "null") {

            requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE

            Picasso.get().load(setup2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup2Img))
            requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE
        }
        if (setup3.isNotEmpty() && setup3 != "null") {

            requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            Picasso.get().load(setup3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup3Img))
        }
        if (intro1 != "null" && intro1.isNotEmpty()) {
            Picasso.get().load(intro1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro1Img))
            requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE
        }
        if (intro2.isNotEmpty() && intro2 != "null") {

            requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE

            Picasso.get().load(intro2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro2Img))
            requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE
        }
        if (intro3.isNotEmpty() && intro3 != "null") {

            requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            Picasso.get().load(intro3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro3Img))
        }
        if (format1.isNotEmpty() && format1 != "null") {
            Picasso.get().load(format1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.formatMsg1))
            requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE
        }
        if (format2.isNotEmpty() && format2 != "null") {

            requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            Picasso.get().load(format2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.formatMsg2))
        }
        if (handng1.isNotEmpty() && handng1 != "null") {
            Picasso.get().load(handng1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.handing1))
        }
        if (startDm1.isNotEmpty()) {

            Picasso.get().load(startDm1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.startDemo1))
            requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE
        }
        if (startDm2.isNotEmpty() && startDm2 != "null") {

            requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            Picasso.get().load(startDm2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.startDemo2))
        }
        if (prtPr1.isNotEmpty() && prtPr1 != "null") {
            Picasso.get().load(prtPr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prtPer1))
            requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE
        }
        if (prtPr2.isNotEmpty() && prtPr2 != "null") {
            Picasso.get().load(prtPr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prtPer2))
            requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE
        }
        if (dlePr1.isNotEmpty() && dlePr1 != "null") {
            Picasso.get().load(dlePr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dlePer1))
            requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE
        }
        if (dlePr2.isNotEmpty() && dlePr2 != "null") {

            requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            Picasso.get().load(dlePr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dlePer2))
        }
        if (dishPr1.isNotEmpty() && dishPr1 != "null") {
            Picasso.get().load(dishPr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dishPer1))
            requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE
        }
        if (dishPr2.isNotEmpty() && dishPr2 != "null") {

            requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            Picasso.get().load(dishPr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dishPer2))
        }
        // Prize images chain up to prize5. priz6 to priz10 have no view here.
        if (priz1.isNotEmpty() && priz1 != "null") {
            Picasso.get().load(priz1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize1))
            requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE
        }
        if (priz2.isNotEmpty() && priz2 != "null") {

            requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE

            Picasso.get().load(priz2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize2))
            requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE
        }
        if (priz3.isNotEmpty() && priz3 != "null") {

            requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE

            Picasso.get().load(priz3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize3))
            requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE
        }
        if (priz4.isNotEmpty() && priz4 != "null") {

            requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE

            Picasso.get().load(priz4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize4))
            requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE
        }
        if (priz5.isNotEmpty() && priz5 != "null") {

            requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            Picasso.get().load(priz5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize5))
        }
    }

    // Pre-selects the first country, state and district, then fills the block and village selectors.
    private fun setupCountryList() {
        // allCountry is queried twice, once for the emptiness test and once for the first row. An
        // empty table shows the localized Area_Sync_Error_Message text.
        if (areaDao!!.allCountry.isNotEmpty()) {
            this.countryEntity = areaDao!!.allCountry[0]
            setupStateList(this.countryEntity)

        } else {
            Toast.makeText(requireActivity(), AppController.getLanguageHashMap()["Area_Sync_Error_Message"], Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Takes the first state of the country and continues with it. A country with no states ends
     * the chain without a message.
     */
    private fun setupStateList(countryEntity: CountryEntity?) {
        if (areaDao!!.getStateByCountry(countryEntity!!.id).isNotEmpty()) {
            this.stateEntity = areaDao!!.getStateByCountry(countryEntity.id)[0]
            setupDistrictList(this.stateEntity)

        }
    }

    /**
     * Takes the first district and continues. No districts ends the chain without a message.
     */
    private fun setupDistrictList(stateEntity: StateEntity?) {
        if (areaDao!!.getDistrictByState(stateEntity!!.id).isNotEmpty()) {
            this.districtEntity = areaDao!!.getDistrictByState(stateEntity.id)[0]
            setupBlockList(this.districtEntity)

        }
    }

    /**
     * Fills the block dropdown and defaults to the first block, loading its villages. An empty
     * block list leaves both dropdowns empty.
     */
    private fun setupBlockList(districtEntity: DistrictEntity?) {
        if (areaDao!!.getBlockByDistrict(districtEntity!!.id).isNotEmpty()) {
            val adapter = HouseHoldBlockAdapter(areaDao!!.getBlockByDistrict(districtEntity.id), requireActivity(), R.layout.layout_textview)
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setAdapter(adapter)
            this.blockEntity = areaDao!!.getBlockByDistrict(districtEntity.id)[0]
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setText(this.blockEntity!!.name)
            setVillageList(areaDao!!.getVillageByBlock(blockEntity!!.id))
            // Tapping the field opens the list without any typing.
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setOnClickListener { requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).showDropDown() }
            // Picking a block clears the village text and reloads the villages. villageName keeps
            // the earlier village until a new one is picked.
            requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setOnItemClickListener { parent, view, position, id ->
                blockEntity =  adapter.getItem(position)
                requireView().findViewById<AutoCompleteTextView>(R.id.edBlock).setText(blockEntity!!.name)
                requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setText("")
                setVillageList(areaDao!!.getVillageByBlock(blockEntity!!.id))
            }
        }
    }

    /**
     * Replaces the village adapter and its listeners with the given list. It is called for the
     * default block and for every block pick.
     */
    private fun setVillageList(villageList: Array<VillageEntity>) {
        val adapter = HouseHoldVillageAdapter(villageList, requireActivity(), R.layout.layout_textview)
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setAdapter(adapter)
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setOnClickListener { requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).showDropDown() }
        requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setOnItemClickListener { parent, view, position, id ->
            villageEntity = adapter.getItem(position)
            // Only picks from the list set villageName. Typed text does not.
            villageName = villageEntity!!.name
            requireView().findViewById<AutoCompleteTextView>(R.id.edVillage).setText(villageEntity!!.name)
        }
    }

    /**
     * ProgressListener start callback. Nothing happens here when a request begins.
     */
    override fun onStarted() {
    }
}
