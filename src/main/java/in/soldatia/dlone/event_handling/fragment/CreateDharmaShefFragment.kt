/*
 * Keeps the form's state in fields shared by all three modules: the images map supplies every
 * photo argument through img, while eventDate, dateEvent and savedSetup1 decide whether a module
 * counts as filled or saved. Choosing a photo records the slot's field in flag, and the camera and
 * gallery launchers later resolve that field back to a Slot to show and upload the picture. Save
 * and update buttons call HomeViewModel only after local checks, and its answer returns through
 * onSuccess or onFailure, where checkDle tells a DLE check from a save. Loading an existing event
 * fills the same fields, then setValues redraws the form.
 */
package `in`.soldatia.dlone.event_handling.fragment

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.volley.DefaultRetryPolicy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeModelFactory
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.camera_activity.CameraLocationActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.event_handling.activity.EventHandlerActivity
import `in`.soldatia.dlone.event_handling.model.DShefSaveRequest
import `in`.soldatia.dlone.event_handling.model.DharmaShefUpdate
import `in`.soldatia.dlone.event_handling.model.Module3DSSave
import `in`.soldatia.dlone.event_handling.model.ModuleSecDharmaRequest
import `in`.soldatia.dlone.event_handling.model.ModulesecDharmaUpdate
import `in`.soldatia.dlone.event_handling.model.UpdateModule3DS
import `in`.soldatia.dlone.household.adapter.HouseHoldBlockAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldVillageAdapter
import `in`.soldatia.dlone.household.storage.AreaDao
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
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Creates or updates a Dharma Chef event: the twin of CreateLCAFragment, with five judges in module
 * 2. It fills the same form (fragment_create_lca, its judge fields shown) in three modules:
 * - module 1: event date, location and the community, voucher, judging, participant, product,
 *   training and menu photos (saveDharmaShef / updateDharmaShef);
 * - module 2: event name and date, village, the DLE code (checked with checkWFCode), participants,
 *   judges, attendee count and attendance photos (saveDSModule2 / updateDSModule2);
 * - module 3: the activity photos (saveModuleDS3 / updateDSModule3).
 * Arguments: "Latitude", "Longitude" and "eventPrepId" (0 for a new event). A saved event is read
 * back from eventDetail/v1 through CreateDharmaShefGetEventByIdRequest. Each photo is taken with
 * CameraLocationActivity or picked as a document, queued for upload to S3 (ImageUploadWorkers),
 * and its final URL is what the requests carry.
 */
class CreateDharmaShefFragment : Fragment(), ProgressListener {

    /** Read by CreateDharmaShefGetEventByIdRequest for the request headers. */
    lateinit var sessionManager: SessionManager
    /**
     * Set in onViewCreated with this fragment as its listener, so every save, update and DLE check
     * answers through onSuccess or onFailure.
     */
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Nullable so setupAreaLists can stop quietly when it is missing; set from the survey database
     * in onViewCreated.
     */
    private var areaDao: AreaDao? = null
    /**
     * Read from the arguments, 0.0 when absent; sent with every request and passed to the camera
     * and into each photo's EXIF.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * 0 means a new event: module 1 then saves instead of updating and nothing is loaded. Module 2
     * and 3 requests carry this value as it stands, and no reply here changes it.
     */
    private var eventPrepId = 0L
    /**
     * Only the eventDetail/v1 reply sets it, and only module 2 updates send it; it stays 0 when
     * the reply leaves it out.
     */
    private var eventDetailId = 0L

    /** Module 1 date as sent ("yyyy-MM-dd HH:mm:ss"); "" until picked or loaded. */
    private var eventDate = ""
    /**
     * Only a village chosen from the dropdown or one read back from the server sets it; typing
     * into the village field leaves it unchanged, and changing the block clears it.
     */
    private var villageName = ""

    /** Module 2 date as saved at the server; "" (or "null") while module 2 is not saved. */
    private var dateEvent = ""

    /** First setup photo as saved at the server; "" (or "null") while module 3 is not saved. */
    private var savedSetup1 = ""

    /** "validate" while a DLE check runs, then "true" or "false". */
    private var checkDle = ""

    /** Request field of the photo slot whose picker is open, e.g. "comImg1" or "setup2". */
    private var flag = ""

    /** Photo URL per request field ("comImg1", "resImg3", "attendImg2", "prize4", ...). */
    private val images = HashMap<String, String>()
    /**
     * Shared by both date fields, so a picker opens on the last day picked in either.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * The field the open picker writes to; the date listener uses its id to tell module 1 from
     * module 2.
     */
    private var selectedDate: EditText? = null
    /**
     * Module 1's send format, also used by displayDate to parse the server's eventDate.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    /**
     * What both date fields show; module 2 sends this text as it is.
     */
    private val displayDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)

    /** A photo slot: its request field, its view, and the view it opens once filled. */
    private class Slot(val field: String, val viewId: Int, val nextViewId: Int?)

    /**
     * Each field name is at once the request key read by img, the JSON key handleEventByIdResponse
     * reads back, and part of the uploaded file name, so renaming one changes all three. The
     * nextViewId links form chains: filling comImg1 reveals comImg2, and so on up to the slot
     * whose next is null.
     */
    private val slots = listOf(
        Slot("comImg1", R.id.dleComm1, R.id.dleComm2),
        Slot("comImg2", R.id.dleComm2, R.id.dleComm3),
        Slot("comImg3", R.id.dleComm3, R.id.dleComm4),
        Slot("comImg4", R.id.dleComm4, R.id.dleComm5),
        Slot("comImg5", R.id.dleComm5, null),
        Slot("resImg1", R.id.voucher1, R.id.voucher2),
        Slot("resImg2", R.id.voucher2, R.id.voucher3),
        Slot("resImg3", R.id.voucher3, R.id.voucher4),
        Slot("resImg4", R.id.voucher4, R.id.voucher5),
        Slot("resImg5", R.id.voucher5, R.id.voucher6),
        Slot("resImg6", R.id.voucher6, R.id.voucher7),
        Slot("resImg7", R.id.voucher7, R.id.voucher8),
        Slot("resImg8", R.id.voucher8, R.id.voucher9),
        Slot("resImg9", R.id.voucher9, R.id.voucher10),
        Slot("resImg10", R.id.voucher10, null),
        Slot("judgeImg1", R.id.judgeImage, null),
        Slot("participantImg1", R.id.participantImage, null),
        Slot("productImg1", R.id.productImage, null),
        Slot("traningImg1", R.id.pollutionImage, null),
        Slot("menuImg1", R.id.menuImage, null),
        Slot("attendImg1", R.id.attendeImg1, R.id.attendeImg2),
        Slot("attendImg2", R.id.attendeImg2, R.id.attendeImg3),
        Slot("attendImg3", R.id.attendeImg3, R.id.attendeImg4),
        Slot("attendImg4", R.id.attendeImg4, R.id.attendeImg5),
        Slot("attendImg5", R.id.attendeImg5, null),
        Slot("setup1", R.id.setup1Img, R.id.setup2Img),
        Slot("setup2", R.id.setup2Img, R.id.setup3Img),
        Slot("setup3", R.id.setup3Img, null),
        Slot("intro1", R.id.intro1Img, R.id.intro2Img),
        Slot("intro2", R.id.intro2Img, R.id.intro3Img),
        Slot("intro3", R.id.intro3Img, null),
        Slot("formatMsg1", R.id.formatMsg1, R.id.formatMsg2),
        Slot("formatMsg2", R.id.formatMsg2, null),
        Slot("handing1", R.id.handing1, null),
        Slot("startDemo1", R.id.startDemo1, R.id.startDemo2),
        Slot("startDemo2", R.id.startDemo2, null),
        Slot("prtPer1", R.id.prtPer1, R.id.prtPer2),
        Slot("prtPer2", R.id.prtPer2, null),
        Slot("dlePer1", R.id.dlePer1, R.id.dlePer2),
        Slot("dlePer2", R.id.dlePer2, null),
        Slot("dishPer1", R.id.dishPer1, R.id.dishPer2),
        Slot("dishPer2", R.id.dishPer2, null),
        Slot("prize1", R.id.prize1, R.id.prize2),
        Slot("prize2", R.id.prize2, R.id.prize3),
        Slot("prize3", R.id.prize3, R.id.prize4),
        Slot("prize4", R.id.prize4, R.id.prize5),
        Slot("prize5", R.id.prize5, null)
    )

    /**
     * Only the year, month and day of myCalendar are replaced; its time of day stays as it was
     * when the fragment was created, so eventDate carries that clock time.
     */
    private val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        myCalendar.set(Calendar.YEAR, year)
        // monthOfYear is 0-based like Calendar.MONTH, so it goes in unchanged.
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Module 1 keeps the date to send in eventDate; module 2 sends the text of its field.
        if (selectedDate?.id == R.id.dateOfEvent) eventDate = sdf.format(myCalendar.time)
        // Both fields show the picked day in the display format, whatever is kept in eventDate.
        selectedDate?.setText(displayDateFormat.format(myCalendar.time))
    }

    /**
     * Registered as a property so it exists before the fragment starts, as the Activity Result API
     * requires; the result reaches its slot through flag, not through the intent.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val path = result.data?.getStringExtra(CameraLocationActivity.EXTRA_PATH)
            // A cancelled capture or one without a path does nothing, so the slot keeps its
            // earlier picture and URL.
            if (result.resultCode == Activity.RESULT_OK && path != null) {
                showPicture(path)
                uploadImage(path)
            }
        }

    /**
     * The document picker returns a content URI, which is turned into a file path because
     * decoding, compression and upload all work on files.
     */
    private val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                try {
                    // A null path and a URISyntaxException end in the same toast, and the slot is
                    // left as it was.
                    val path: String? = Utils.getFilePath(requireActivity(), uri)
                    if (path != null) {
                        showPicture(path)
                        uploadImage(path)
                    } else {
                        toast("Image upload issue")
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    toast("Image upload issue")
                }
            }
        }

    companion object {
        /**
         * Sets no arguments, so unless a bundle is added later the location reads 0.0 and the
         * event counts as new.
         */
        fun newInstance(): CreateDharmaShefFragment {
            return CreateDharmaShefFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_create_lca, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created first because the API interceptor, the view model factory and the upload file
        // names in uploadImage all read it.
        sessionManager = SessionManager(requireActivity())
        val database = AppDatabase.getDatabase(requireActivity())
        areaDao = database.areaDao()
        // The !! assertion makes a stored session token a precondition; without one this throws
        // before the form is set up.
        val api = MyApi.invoke(NetworkConnectionInterceptor(requireActivity(), sessionManager.getSessionToken()!!))
        val factory = HomeModelFactory(UserRepository(api, database), sessionManager)
        // Scoped to this fragment, so the view model and its listener live as long as the fragment
        // does.
        homeViewModel = ViewModelProvider(this, factory).get(HomeViewModel::class.java)
        homeViewModel.listener = this
        // getDouble gives 0.0 for a missing key and the elvis covers a missing bundle, so both
        // cases read 0.0.
        latitude = arguments?.getDouble("Latitude") ?: 0.0
        longitude = arguments?.getDouble("Longitude") ?: 0.0
        eventPrepId = arguments?.getLong("eventPrepId", 0L) ?: 0L
        view.findViewById<LinearLayout>(R.id.judgeLayout).visibility = View.VISIBLE
        setListeners(view)
        setupAreaLists(view)
        // Only an existing event is loaded; its reply later switches the save buttons to NEXT.
        if (eventPrepId > 0) {
            getEventById()
        }
    }

    private fun setListeners(view: View) {
        view.findViewById<EditText>(R.id.dateOfEvent).setOnClickListener { openDatePicker(it as EditText) }
        view.findViewById<EditText>(R.id.edEventDate).setOnClickListener { openDatePicker(it as EditText) }
        view.findViewById<Button>(R.id.validate).setOnClickListener {
            // Marks a check in progress before the call, so the next onSuccess or onFailure is
            // read as its answer; the code is sent as typed, untrimmed.
            checkDle = "validate"
            homeViewModel.checkWFCode(text(R.id.edDLE))
        }
        // One tap handler per slot; each carries its own field into openDialog.
        for (slot in slots) {
            view.findViewById<ImageView>(slot.viewId).setOnClickListener { openDialog(slot.field) }
        }
        view.findViewById<Button>(R.id.module1Save).setOnClickListener { saveModule1() }
        view.findViewById<Button>(R.id.module1Update).setOnClickListener { updateModule1() }
        view.findViewById<Button>(R.id.module2Save).setOnClickListener { saveModule2() }
        view.findViewById<Button>(R.id.module2Update).setOnClickListener { updateModule2() }
        view.findViewById<Button>(R.id.module3Save).setOnClickListener { saveModule3() }
        view.findViewById<Button>(R.id.module3Update).setOnClickListener { updateModule3() }
        // Back buttons only switch the visible module; nothing entered is cleared.
        view.findViewById<Button>(R.id.module2Back).setOnClickListener { showModule(R.id.module1) }
        view.findViewById<Button>(R.id.module3Back).setOnClickListener { showModule(R.id.module2) }
    }

    /** Shows one of module1, module2 and module3 and hides the other two. */
    private fun showModule(moduleId: Int) {
        for (id in intArrayOf(R.id.module1, R.id.module2, R.id.module3)) {
            requireView().findViewById<LinearLayout>(id).visibility =
                if (id == moduleId) View.VISIBLE else View.GONE
        }
    }

    /** Only today or an earlier day can be picked. */
    private fun openDatePicker(field: EditText) {
        // Remembered so the shared date listener knows which field to fill.
        selectedDate = field
        val dialog = DatePickerDialog(
            requireActivity(), date, myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // The picker cannot go past the current moment, so future days are not offered.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /**
     * The current text, untrimmed; used both for the checks and for every text value sent.
     */
    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString()

    /**
     * Gives "" for a slot never filled and for any field with no stored URL, so requests always
     * get a string, never null.
     */
    private fun img(field: String): String = images[field] ?: ""

    private fun toast(message: String?) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /** The Dharma Chef type id as stored from getEventName/v1 by EventHandlerActivity. */
    private fun dharmaChefTypeId(): Long {
        // Reads the event types stored on the device; no network call is made here.
        val types = AppDatabase.getDatabase(requireActivity()).eventDao().getAllEventTypes()
        // Matches the name exactly; if no stored type is named "Dharma Chef" the request carries
        // type id 0.
        return types.firstOrNull { it.eventName == "Dharma Chef" }?.eventTypeId ?: 0L
    }

    /** Module 1 needs the event date and the location. */
    private fun module1Filled(): Boolean = eventDate.isNotEmpty() && text(R.id.edLocation).isNotBlank()

    /**
     * Unlike module 1's location, these use isNotEmpty, so a field holding only spaces passes.
     */
    private fun module2Filled(): Boolean =
        text(R.id.edEventName).isNotEmpty() && text(R.id.edEventDate).isNotEmpty() && text(R.id.edDLE).isNotEmpty()

    /**
     * The reply may carry a JSON null, read as "", or the text "null"; both mean module 2 is not
     * saved.
     */
    private fun module2Saved(): Boolean = dateEvent.isNotEmpty() && dateEvent != "null"

    /**
     * Module 3 counts as saved once the server holds a first setup photo, with the same "" and
     * "null" rule.
     */
    private fun module3Saved(): Boolean = savedSetup1.isNotEmpty() && savedSetup1 != "null"

    private fun saveModule1() {
        // Once the event exists the button reads NEXT and only moves on to module 2.
        if (requireView().findViewById<Button>(R.id.module1Save).text.toString() == "NEXT") {
            showModule(R.id.module2)
        } else if (eventPrepId > 0) {
            toast("Data already saved please update the data")
        } else if (!module1Filled()) {
            toast("Please upload mandatory images")
        } else {
            // The reply does not update eventPrepId; onSuccess leaves the screen instead.
            homeViewModel.saveDharmaShef(
                DShefSaveRequest(
                    dharmaChefTypeId(), text(R.id.edLocation), eventDate,
                    img("comImg1"), img("comImg2"), img("comImg3"), img("comImg4"), img("comImg5"),
                    img("resImg1"), img("resImg2"), img("resImg3"), img("resImg4"), img("resImg5"),
                    img("resImg6"), img("resImg7"), img("resImg8"), img("resImg9"), img("resImg10"),
                    img("judgeImg1"), img("participantImg1"), img("productImg1"), img("traningImg1"),
                    img("menuImg1"), latitude, longitude
                )
            )
        }
    }

    private fun updateModule1() {
        // An update needs an event id from the arguments, so a new event must be saved first.
        if (eventPrepId <= 0) {
            toast("Please save the data then update")
        } else if (!module1Filled()) {
            toast("Please upload mandatory images")
        } else {
            homeViewModel.updateDharmaShef(
                DharmaShefUpdate(
                    eventPrepId, text(R.id.edLocation), eventDate,
                    img("comImg1"), img("comImg2"), img("comImg3"), img("comImg4"), img("comImg5"),
                    img("resImg1"), img("resImg2"), img("resImg3"), img("resImg4"), img("resImg5"),
                    img("resImg6"), img("resImg7"), img("resImg8"), img("resImg9"), img("resImg10"),
                    img("judgeImg1"), img("participantImg1"), img("productImg1"), img("traningImg1"),
                    img("menuImg1"), latitude, longitude
                )
            )
        }
    }

    private fun saveModule2() {
        // setValues sets NEXT here only when module 2 was already saved on the server.
        if (requireView().findViewById<Button>(R.id.module2Save).text.toString() == "NEXT") {
            showModule(R.id.module3)
        } else if (module2Saved()) {
            toast("Data already saved please update the data")
        } else if (!module2Filled()) {
            toast("Please submit input values")
        } else if (checkDle != "true") {
            toast("Please check DLE ID .")
        } else {
            // For a new event eventPrepId is 0 here, and the date is the field's display text
            // rather than the sdf format.
            homeViewModel.saveDSModule2(
                ModuleSecDharmaRequest(
                    eventPrepId, text(R.id.edEventName), text(R.id.edEventDate), villageName, text(R.id.edDLE),
                    text(R.id.edPartcipant1), text(R.id.edPartcipant2), text(R.id.edPartcipant3),
                    text(R.id.edPartcipant4), text(R.id.edPartcipant5),
                    text(R.id.edJudge1), text(R.id.edJudge2), text(R.id.edJudge3), text(R.id.edJudge4),
                    text(R.id.edJudge5), text(R.id.edAttendee),
                    img("attendImg1"), img("attendImg2"), img("attendImg3"), img("attendImg4"), img("attendImg5"),
                    latitude.toString(), longitude.toString()
                )
            )
        }
    }

    private fun updateModule2() {
        // Module 2 must already be saved on the server, as read back into dateEvent.
        if (!module2Saved()) {
            toast("Please save the data then update")
        } else if (!module2Filled()) {
            toast("Please submit input values")
        } else {
            // Sends the DLE code as it stands, without a fresh check.
            homeViewModel.updateDSModule2(
                ModulesecDharmaUpdate(
                    eventDetailId, eventPrepId, text(R.id.edEventName), text(R.id.edEventDate), villageName,
                    text(R.id.edDLE), text(R.id.edPartcipant1), text(R.id.edPartcipant2),
                    text(R.id.edPartcipant3), text(R.id.edPartcipant4), text(R.id.edPartcipant5),
                    text(R.id.edJudge1), text(R.id.edJudge2), text(R.id.edJudge3), text(R.id.edJudge4),
                    text(R.id.edJudge5), text(R.id.edAttendee),
                    img("attendImg1"), img("attendImg2"), img("attendImg3"), img("attendImg4"), img("attendImg5"),
                    latitude.toString(), longitude.toString()
                )
            )
        }
    }

    private fun saveModule3() {
        if (module3Saved()) {
            toast("Data already saved please update the data")
        } else if (img("setup1").isEmpty()) {
            toast("Please update required images")
        } else {
            // Each photo argument comes from images through img; only fields listed in slots can
            // ever hold a URL, the rest send "".
            homeViewModel.saveModuleDS3(
                Module3DSSave(
                    eventPrepId, img("setup1"), img("setup2"), img("setup3"),
                    img("intro1"), img("intro2"), img("intro3"), img("formatMsg1"), img("formatMsg2"),
                    img("handing1"), img("startDemo1"), img("startDemo2"),
                    img("prtPer1"), img("prtPer2"), img("prtPer3"), img("prtPer4"), img("prtPer5"),
                    img("dlePer1"), img("dlePer2"), img("dlePer3"), img("dlePer4"), img("dlePer5"),
                    img("dishPer1"), img("dishPer2"), img("dishPer3"), img("dishPer4"), img("dishPer5"),
                    img("expPer1"), img("expPer2"), img("expPer3"), img("expPer4"), img("expPer5"),
                    img("taste1"), img("taste2"), img("taste3"), img("winner1"), img("winner2"), img("winner3"),
                    img("prize1"), img("prize2"), img("prize3"), img("prize4"), img("prize5"),
                    img("prize6"), img("prize7"), img("prize8"), img("prize9"), img("prize10"),
                    latitude, longitude
                )
            )
        }
    }

    /** An update needs the first setup, introduction, format and handout photos. */
    private fun updateModule3() {
        // Update is allowed only once the server holds module 3, the reverse of the check in
        // saveModule3.
        if (!module3Saved()) {
            toast("Please save the data then update")
        } else if (img("setup1").isEmpty() || img("intro1").isEmpty() || img("formatMsg1").isEmpty()
            || img("handing1").isEmpty()
        ) {
            toast("Please update required images")
        } else {
            homeViewModel.updateDSModule3(
                UpdateModule3DS(
                    eventPrepId, img("setup1"), img("setup2"), img("setup3"),
                    img("intro1"), img("intro2"), img("intro3"), img("formatMsg1"), img("formatMsg2"),
                    img("handing1"), img("startDemo1"), img("startDemo2"),
                    img("prtPer1"), img("prtPer2"), img("prtPer3"), img("prtPer4"), img("prtPer5"),
                    img("dlePer1"), img("dlePer2"), img("dlePer3"), img("dlePer4"), img("dlePer5"),
                    img("dishPer1"), img("dishPer2"), img("dishPer3"), img("dishPer4"), img("dishPer5"),
                    img("expPer1"), img("expPer2"), img("expPer3"), img("expPer4"), img("expPer5"),
                    img("taste1"), img("taste2"), img("taste3"), img("winner1"), img("winner2"), img("winner3"),
                    img("prize1"), img("prize2"), img("prize3"), img("prize4"), img("prize5"),
                    img("prize6"), img("prize7"), img("prize8"), img("prize9"), img("prize10"),
                    latitude, longitude
                )
            )
        }
    }

    /**
     * Camera or gallery for one photo slot. Below API 33 a missing permission is only requested;
     * the user taps again once it is granted.
     */
    private fun openDialog(field: String) {
        // A new sheet per tap; flag is set only when camera or gallery is chosen, so closing the
        // sheet leaves the previous slot's flag in place.
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.bottom_camera_activity)
        dialog.findViewById<RelativeLayout>(R.id.rlcamera)?.setOnClickListener {
            flag = field
            dialog.dismiss()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), Constants.CAMERA)
            } else {
                val intent = Intent(activity, CameraLocationActivity::class.java)
                // The fragment's location goes with the camera intent, and the "DharmaShef" tag
                // tells the camera which screen is asking.
                intent.putExtra(CameraLocationActivity.EXTRA_LAT, latitude)
                intent.putExtra(CameraLocationActivity.EXTRA_LNG, longitude)
                intent.putExtra(CameraLocationActivity.EXTRA_CAMERA, "DharmaShef")
                cameraLauncher.launch(intent)
            }
        }
        dialog.findViewById<ImageView>(R.id.ivCloseIcon)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<RelativeLayout>(R.id.rlGallery)?.setOnClickListener {
            flag = field
            dialog.dismiss()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION
                )
            } else {
                // The content URI this returns is mapped to a path in galleryLauncher.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                galleryLauncher.launch(intent)
            }
        }
        dialog.show()
    }

    /** Shows the picture in the slot being filled (decoded at most about 1024 px a side). */
    private fun showPicture(path: String) {
        // flag picks the slot; a field with no matching slot shows nothing.
        val slot = slots.firstOrNull { it.field == flag } ?: return
        val options = BitmapFactory.Options()
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // The smaller ratio sets the factor: 4000x3000 gives min(3, 2) = 2, decoding at 2000x1500;
        // 800x600 gives 0, raised to 1, so it is decoded full size.
        options.inSampleSize = maxOf(1, minOf(options.outWidth / 1024, options.outHeight / 1024))
        options.inJustDecodeBounds = false
        val picture = BitmapFactory.decodeFile(path, options)
        // A file that cannot be decoded leaves the slot's old picture in place.
        if (picture != null) {
            requireView().findViewById<ImageView>(slot.viewId).setImageBitmap(picture)
        }
    }

    /**
     * Keeps the photo's final S3 URL in its slot, opens the next slot, and queues the compressed,
     * location-stamped copy for upload under the same name.
     */
    private fun uploadImage(path: String) {
        val slot = slots.firstOrNull { it.field == flag } ?: return
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        // The name is JPEG_, then yyyyMMdd_HHmmss, user id, field and _C, so two photos in the
        // same slot within one second get the same name.
        val imageName = "JPEG_" + timeStamp + "_" + sessionManager.getUserId() + "_" + slot.field + "_C"
        val extension = ".jpg"
        // Any APP_MODE other than production or quality uploads under "uploads".
        val folder = when (AppController.APP_MODE) {
            Constants.PRODUCTION -> "Production"
            Constants.QUALITY -> "Quality"
            else -> "uploads"
        }
        // The next slot opens before compression, so it appears even when compression fails.
        slot.nextViewId?.let { requireView().findViewById<ImageView>(it).visibility = View.VISIBLE }
        try {
            // Compressor writes a new file; the original path still goes to the worker as
            // KEY_MAIN_IMAGE_PATH.
            val compressedImageFile = Compressor(requireActivity()).compressToFile(File(path))
            // The location is written into the compressed copy, which is the file the worker
            // uploads.
            Utils.loc2Exif(compressedImageFile.absolutePath, latitude, longitude)
            val data = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", path)
                .build()
            // The work waits for a network connection, so the upload may run long after the form
            // is saved.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val uploadRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(requireActivity()).enqueue(uploadRequest)
            // Stored as soon as the work is queued, built from the same folder, name and
            // extension, so a save can send it before the upload has run. On IOException nothing
            // is stored and the slot keeps its earlier URL though the new picture is shown.
            images[slot.field] = "https://s3.amazonaws.com/media-store-sample/$folder/$imageName$extension"
        } catch (e: IOException) {
            e.printStackTrace()
            toast("Image upload issue")
        }
    }

    /** Fills the block and village pickers from the first country, state and district stored. */
    private fun setupAreaLists(view: View) {
        // Each level uses only its first stored entry; an empty level leaves both pickers unset.
        val dao = areaDao ?: return
        val country = dao.allCountry.firstOrNull() ?: return
        val state = dao.getStateByCountry(country.id).firstOrNull() ?: return
        val district = dao.getDistrictByState(state.id).firstOrNull() ?: return
        val blocks = dao.getBlockByDistrict(district.id)
        if (blocks.isEmpty()) return
        val blockView = view.findViewById<AutoCompleteTextView>(R.id.edBlock)
        val adapter = HouseHoldBlockAdapter(blocks, requireActivity(), R.layout.layout_textview)
        blockView.setAdapter(adapter)
        // The first block is preselected and its villages loaded, but villageName stays "" until a
        // village is chosen.
        blockView.setText(blocks[0].name)
        setVillageList(view, dao.getVillageByBlock(blocks[0].id))
        blockView.setOnClickListener { blockView.showDropDown() }
        // A new block clears the chosen village so one from the old block is not sent.
        blockView.setOnItemClickListener { _, _, position, _ ->
            val block = adapter.getItem(position)
            blockView.setText(block.name)
            view.findViewById<AutoCompleteTextView>(R.id.edVillage).setText("")
            villageName = ""
            setVillageList(view, dao.getVillageByBlock(block.id))
        }
    }

    /**
     * Replaces the village adapter each time; a chosen village sets villageName, which module 2
     * sends.
     */
    private fun setVillageList(view: View, villages: Array<VillageEntity>) {
        val villageView = view.findViewById<AutoCompleteTextView>(R.id.edVillage)
        val adapter = HouseHoldVillageAdapter(villages, requireActivity(), R.layout.layout_textview)
        villageView.setAdapter(adapter)
        villageView.setOnClickListener { villageView.showDropDown() }
        villageView.setOnItemClickListener { _, _, position, _ ->
            val village = adapter.getItem(position)
            villageView.setText(village.name)
            villageName = village.name
        }
    }

    private fun getEventById() {
        // Called only when eventPrepId is positive; the id goes in the query string.
        val url = "https://api.events.example/mobile/eventDetail/v1?eventPrepId=$eventPrepId"
        val request = CreateDharmaShefGetEventByIdRequest(
            url, this, { response -> handleEventByIdResponse(response) },
            { error ->
                error.printStackTrace()
                // isAdded guards the toast, since the error may arrive after the fragment is
                // detached.
                if (isAdded) toast("Unable to load event details")
            }
        )
        // 30 second timeout, no retries and no backoff, so a slow or failed load shows the error
        // toast once.
        request.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }

    /** A value the reply leaves out or sends as null reads as "". */
    private fun JSONObject.text(key: String): String = if (isNull(key)) "" else optString(key)

    /**
     * Reads `{isError, data:[{eventPrepId, eventDetailId?, locationName, eventDate, comImg1...,
     * eventName, dateEvent, villageName, wfCode, participant1..5, judge1..5, attendNo,
     * attendImg1..5, setup1..., prize10}]}` (the last entry counts) and shows it.
     */
    private fun handleEventByIdResponse(response: String?) {
        // A reply after the view is gone is dropped, since setValues needs the view.
        if (response == null || view == null) return
        try {
            val reply = JSONObject(response)
            // An error reply, a missing data array or an empty one leaves the form unfilled and
            // the buttons as they were.
            if (reply.optBoolean("isError", false)) return
            val data = reply.optJSONArray("data") ?: return
            if (data.length() == 0) return
            val event = data.getJSONObject(data.length() - 1)
            // optLong keeps the current value when the key is absent.
            eventDetailId = event.optLong("eventDetailId", eventDetailId)
            // These are set before setValues because module2Saved, module3Saved and displayDate
            // depend on them.
            eventDate = event.text("eventDate")
            dateEvent = event.text("dateEvent")
            savedSetup1 = event.text("setup1")
            villageName = event.text("villageName")
            // Every slot is overwritten, so a photo picked before the reply arrived is replaced by
            // the server's value or "".
            for (slot in slots) {
                images[slot.field] = event.text(slot.field)
            }
            setValues(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun setValues(event: JSONObject) {
        val view = requireView()
        // Module 1 always becomes NEXT once a saved event is shown, module 2 only when the server
        // holds its date; module 3's save keeps its label.
        view.findViewById<Button>(R.id.module1Save).text = "NEXT"
        if (module2Saved()) {
            view.findViewById<Button>(R.id.module2Save).text = "NEXT"
        }
        view.findViewById<EditText>(R.id.dateOfEvent).setText(displayDate(eventDate))
        view.findViewById<EditText>(R.id.edLocation).setText(event.text("locationName"))
        view.findViewById<EditText>(R.id.edEventName).setText(event.text("eventName"))
        // Shown as the server sent it; a module 2 update sends this text back unchanged unless a
        // new day is picked.
        view.findViewById<EditText>(R.id.edEventDate).setText(dateEvent)
        view.findViewById<EditText>(R.id.edDLE).setText(event.text("wfCode"))
        view.findViewById<EditText>(R.id.edAttendee).setText(event.text("attendNo"))
        val participants = intArrayOf(
            R.id.edPartcipant1, R.id.edPartcipant2, R.id.edPartcipant3, R.id.edPartcipant4, R.id.edPartcipant5
        )
        val judges = intArrayOf(R.id.edJudge1, R.id.edJudge2, R.id.edJudge3, R.id.edJudge4, R.id.edJudge5)
        // Keys run participant1 to participant5 and judge1 to judge5, one per field.
        for (i in 0 until 5) {
            view.findViewById<EditText>(participants[i]).setText(event.text("participant${i + 1}"))
            view.findViewById<EditText>(judges[i]).setText(event.text("judge${i + 1}"))
        }
        // Sets only the text, so the dropdown keeps the first block's villages until another block
        // is picked.
        if (villageName.isNotEmpty()) {
            view.findViewById<AutoCompleteTextView>(R.id.edVillage).setText(villageName)
        }
        // Only slots with a URL are shown, and each shown slot reveals its next one, so the chain
        // opens one past the last saved photo.
        for (slot in slots) {
            val url = img(slot.field)
            if (url.isNotEmpty()) {
                val imageView = view.findViewById<ImageView>(slot.viewId)
                imageView.visibility = View.VISIBLE
                // Picasso loads the URL in the background and shows the placeholder until the
                // image arrives.
                Picasso.get().load(url).placeholder(R.drawable.house_hold_image).into(imageView)
                slot.nextViewId?.let { view.findViewById<ImageView>(it).visibility = View.VISIBLE }
            }
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "dd-MMM-yyyy"; any other text as it is. */
    private fun displayDate(value: String): String {
        // A "yyyy-MM-dd HH:mm:ss" value becomes "dd-MMM-yyyy"; a bare "yyyy-MM-dd" or "" throws
        // ParseException and is shown as it is.
        return try {
            displayDateFormat.format(sdf.parse(value)!!)
        } catch (e: ParseException) {
            value
        }
    }

    /**
     * Nothing is shown while a request runs.
     */
    override fun onStarted() {
    }

    /**
     * A DLE check only records its answer; any other success returns to the event types, whose
     * screen CLEAR_TOP starts afresh, as CreateLCAFragment does.
     */
    override fun onSuccess(status: String) {
        toast(status)
        if (checkDle == "validate") {
            // Later successes take the else branch, so the save that follows leaves the screen.
            checkDle = "true"
        } else {
            // Any success that is not a DLE answer, whether save or update, leaves this form.
            val intent = Intent(requireContext(), EventHandlerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            requireActivity().startActivity(intent)
        }
    }

    override fun onFailure(message: String) {
        toast(message)
        // A failed check becomes "false", which keeps saveModule2 refusing until a check succeeds;
        // a failed save leaves checkDle as it was.
        if (checkDle == "validate") {
            checkDle = "false"
        }
    }
}
