/*
 * Collects the details of one community on a form, fills them into the Community passed in as an
 * argument, and hands it to the host through OnCommunityCreated when Submit is pressed. When the
 * view is created it shows or hides sections by community type, asks the server for per-type
 * counts and stores them in the session, and builds a Country, State, District, Block cascade from
 * the local area tables, each level defaulting to its first row. Date pickers fill a stored date
 * string and a display date string for each field. Image taps offer camera or gallery; each
 * picture gets an offline-storage record, is compressed, passed to Utils.loc2Exif with
 * LocationTracker's coordinates and queued for upload, and the URL built from its name is recorded
 * by slot. Submit checks the required fields in order, applies a limit of 15 Village communities
 * per day using the session counter and timer, and then copies every field into the community.
 */
package `in`.soldatia.dlone.community.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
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
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.adapter.CustomDropDownTwoAdapter
import `in`.soldatia.dlone.community.adapter.CustomDropdownOneAdapter
import `in`.soldatia.dlone.community.models.Community
import `in`.soldatia.dlone.community.models.CustomDropDownOne
import `in`.soldatia.dlone.community.models.CustomDropDownTwo
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.activity.AddHouseHoldActivity
import `in`.soldatia.dlone.household.adapter.HouseHoldBlockAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldCountryAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldDistrictAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldStateAdapter
import `in`.soldatia.dlone.household.adapter.HouseHoldVillageAdapter
import `in`.soldatia.dlone.household.storage.AreaDao
import `in`.soldatia.dlone.household.storage.BlockEntity
import `in`.soldatia.dlone.household.storage.CountryEntity
import `in`.soldatia.dlone.household.storage.DistrictEntity
import `in`.soldatia.dlone.household.storage.StateEntity
import `in`.soldatia.dlone.household.storage.VillageEntity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.storage.OfflineStorage
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class CreateCommunityFragment : Fragment() {

    /**
     * Set in onAttach only when the host context implements OnCommunityCreated; if it does not,
     * this stays uninitialized and the first submit that reaches listener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnCommunityCreated
    lateinit var sessionManager: SessionManager
    private lateinit var communityDao: CommunityDao
    private lateinit var areaDao: AreaDao
    /**
     * The Community read from the fragment arguments in onViewCreated; submit writes the form
     * values into this same object before passing it on.
     */
    private lateinit var community: Community
    /**
     * The current selections of the location cascade. Country to block are set to the first row of
     * their list by the setup methods; villageEntity is set only when the user taps a village.
     */
    private var countryEntity: CountryEntity? = null
    private var stateEntity: StateEntity? = null
    private var districtEntity: DistrictEntity? = null
    private var blockEntity: BlockEntity? = null
    private var villageEntity: VillageEntity? = null
    /**
     * Selected rows of the two custom spinners; they stay null until a selection callback fires,
     * and then customDetail1 and customDetail2 are stored as null.
     */
    private var customDropdownOne: CustomDropDownOne? = null
    private var customDropdownTwo: CustomDropDownTwo? = null
    /**
     * Request code attached to the gallery picker; onActivityResult uses it to tell gallery
     * results apart from camera results.
     */
    private val READ_REQUEST_CODE = 42
    /**
     * The URL most recently built for a picked or captured image; setImageUrl copies it into the
     * slot of the ImageView that was tapped.
     */
    private var urlOne =""
    /**
     * Slot index (0 for image_one up to 9 for image_ten) to image URL; getAllImages turns it into
     * one comma-separated string.
     */
    private var mapOfImagesUrl = HashMap<Int,String>()
    /**
     * Stored form of the picked dates, in the sdf pattern yyyy-MM-dd; submit treats an empty
     * string as "not picked".
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * The same dates in the dd-MMM-yyyy display pattern, shown in the fields and also copied into
     * the community.
     */
    private var displayStartDate = ""
    private var displayEndDate = ""
    private var myFormat = "yyyy-MM-dd"
    private var dateFormat = "dd-MMM-yyyy"
    /**
     * Both formatters use Locale.ENGLISH, so month abbreviations in the display pattern are
     * English whatever the device language is.
     */
    private var sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
    private var displayDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    /**
     * The date field whose picker is open; updateLabel uses its id to decide which pair of strings
     * gets the picked date.
     */
    private var selectedDate: EditText? = null
    /**
     * Replaced with a fresh Calendar.getInstance() on every date-field click, so each picker opens
     * on the current day.
     */
    private var myCalendar: Calendar? = null
    /**
     * Cause labels in the order their boxes were checked; a box adds its label when checked and
     * removes it when unchecked.
     */
    private val cause_arrayList: MutableList<String> = ArrayList()
    /**
     * The pipe-joined cause labels; submit rebuilds it from cause_arrayList, so only the list's
     * state at submit time counts.
     */
    private var causeArea:String = ""

    /**
     * Plain accessors for the calendar and the date formats. setMyFormat and setDateFormat change
     * only the pattern strings; the SimpleDateFormat objects built from them stay as they are
     * until setSdf or setDisplayDateFormat replaces them.
     */
    fun getMyCalendar(): Calendar? {
        return this.myCalendar
    }

    fun setMyCalendar(calendar: Calendar?) {
        this.myCalendar = calendar
    }

    fun getMyFormat(): String {
        return this.myFormat
    }

    fun setMyFormat(str: String) {
        this.myFormat = str
    }

    fun getDateFormat(): String {
        return this.dateFormat
    }

    fun setDateFormat(str: String) {
        this.dateFormat = str
    }

    fun getSdf(): SimpleDateFormat {
        return this.sdf
    }

    fun setSdf(simpleDateFormat: SimpleDateFormat) {
        this.sdf = simpleDateFormat
    }

    fun getDisplayDateFormat(): SimpleDateFormat {
        return this.displayDateFormat
    }

    fun setDisplayDateFormat(simpleDateFormat: SimpleDateFormat) {
        this.displayDateFormat = simpleDateFormat
    }

    /**
     * Runs before any view exists, so the session, the listener and both DAOs are ready by the
     * time onViewCreated and its setup methods use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCommunityCreated) {
            listener = context
        }
        sessionManager = SessionManager(context)
        // Both DAOs come from the same AppDatabase instance; they are queried directly on the
        // calling thread in the setup methods below.
        this.areaDao = AppDatabase.getDatabase(context).areaDao()
        communityDao = AppDatabase.getDatabase(context).communityDao()
    }

    /**
     * Only inflates the layout; all lookups and listeners are wired in onViewCreated once the view
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_community, container, false)
    }

    /**
     * Getter and setter for the date-set listener. Each picker receives the value of date at the
     * moment its field is clicked, so a replacement only affects pickers opened afterwards.
     */
    fun getDate(): DatePickerDialog.OnDateSetListener {
        return this.date
    }

    fun setDate(onDateSetListener: DatePickerDialog.OnDateSetListener) {
        this.date = onDateSetListener
    }

    /**
     * Shared by both date fields; which field it fills is decided later by updateLabel from
     * selectedDate.
     */
    private var date: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
        // DatePicker reports months from 0 and Calendar.MONTH is also 0-based, so monthOfYear can
        // be set without adjustment.
        override fun onDateSet(datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // myCalendar now holds the picked day with the time of day from when the field was
            // clicked; only the date parts are formatted.
            updateLabel()
        }
    }

    /**
     * Writes the picked day into both string forms and the visible field. For year Y, month index
     * 2 and day 5, sdf gives "Y-03-05" (stored) and displayDateFormat gives "05-Mar-Y" (shown). If
     * selectedDate matches neither id, nothing changes.
     */
    private fun updateLabel() {

        when (selectedDate?.id) {
            R.id.start_date -> {
                // myCalendar was set by the click that opened the picker, so the !! holds on this
                // path.
                startDate = sdf.format(myCalendar?.time!!)
                displayStartDate = displayDateFormat.format(myCalendar?.time!!)
                view!!.findViewById<AppCompatEditText>(R.id.start_date).setText(displayStartDate)
            }
            R.id.end_date -> {
                endDate = sdf.format(myCalendar?.time!!)
                displayEndDate = displayDateFormat.format(myCalendar?.time!!)
                view!!.findViewById<AppCompatEditText>(R.id.end_date).setText(displayEndDate)
            }
        }

    }

    /**
     * Reads the community first, because the type decides which sections are visible; the later
     * setup calls then fill lists and attach listeners to views that must already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The fragment must be created with a Serializable "community" argument; requireArguments
        // throws if there are no arguments, and the cast fails if the value is missing.
        community = requireArguments().getSerializable("community") as Community
        // Type matching is case-insensitive. For "Institution" the institution block, with the
        // director name and presence fields, is shown.
        if (community.communityType.equals("Institution", ignoreCase = true)) {
            view.findViewById<LinearLayout>(R.id.institution_layout).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.institution_layout).visibility = View.GONE
        }
        // Couple hides custom details and participants; Mohalla shows participants and the cause
        // block and leaves linearCustom as the layout sets it; every other type shows participants
        // and custom details and hides the cause block.
        if (community.communityType.equals("Couple", ignoreCase = true)) {
            view.findViewById<LinearLayout>(R.id.linearCustom).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.linearParticipant).visibility = View.GONE
        } else if (community.communityType.equals("Mohalla", ignoreCase = true)) {
            view.findViewById<LinearLayout>(R.id.linearParticipant).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.linear_cause).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.linearParticipant).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.linearCustom).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.linear_cause).visibility = View.GONE
        }
        // Starts the count request; its reply arrives later through Volley, so the session counts
        // can change after the form is already on screen.
        getCount()
        setLabels(view)
        // Fills the whole location cascade down to the block and its village list, since each
        // level's setup calls the next.
        setupCountryList()
        setupCustomDropdown()
        setupImageClick()
        setupDateClicks()
        // Submit is wired last, after the lists and listeners it depends on are in place.
        view.findViewById<Button>(R.id.submit).setOnClickListener { onSubmitClicked() }
    }

    /**
     * Runs the checks in a fixed order and shows the localized message for the first failure only,
     * so a form missing both the name and the dates reports only the name. Once all pass, it fills
     * the community and calls the listener.
     */
    private fun onSubmitClicked() {
        // A name that is only spaces passes this check, since the length is taken without
        // trimming.
        if (view!!.findViewById<AppCompatEditText>(R.id.community_name_et).text.toString().length == 0) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("Community_Name_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (startDate.length == 0) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("Start_Date_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (endDate.length == 0) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("End_Date_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (countryEntity == null) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("Country_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (stateEntity == null) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("State_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (districtEntity == null) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("District_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (blockEntity == null) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("Block_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else if (villageEntity == null) {
            Snackbar.make(requireView().findViewById<LinearLayout>(R.id.parent), AppController.getLanguageHashMap().get("Village_Error")
                    .toString(), Snackbar.LENGTH_LONG).show()
        } else {
            // Today's date with a trailing space in the pattern; equality with
            // sessionManager.timer is what decides "same day" below, and that space is part of the
            // compared text.
            val df = SimpleDateFormat("yyyy-MM-dd ")
            val currentDateandTime = df.format(Date())
            try {
                df.parse(currentDateandTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Only Village communities are limited per day; Couple and all other types go to the
            // else branch further down.
            if (community.communityType.equals("Village", ignoreCase = true)) {
                // The count comes from the session, where getCount may have written the server's
                // Village typeCount.
                val villageCount = sessionManager.villageCount
                // Same day as the stored timer: allow another village while fewer than 15 have
                // been counted, so counts 0 through 14 pass and 15 is refused.
                if (sessionManager.timer == currentDateandTime) {
                    if (villageCount < 15) {
                        // The community's setId is taken from the session as it is when submit
                        // runs.
                        community.setId = sessionManager
                                .setId
                        // communityImage stays empty unless the community_image slot received a
                        // URL through setImageUrl.
                        community.communityImage = communityImage
                        community.communityName = view!!.findViewById<AppCompatEditText>(R.id.community_name_et).text.toString()
                        community.startDate = startDate
                        community.endDate = endDate
                        // The id is read with ?. while the name is read with !!; the earlier null
                        // checks guarantee all five entities are set here.
                        community.countryId = countryEntity?.id
                        community.countryName = countryEntity!!.name
                        community.stateId = stateEntity?.id
                        community.stateName = stateEntity!!.name
                        community.districtId = districtEntity?.id
                        community.districtName = districtEntity!!.name
                        community.blockId = blockEntity?.id
                        community.blockName = blockEntity!!.name
                        community.villageId = villageEntity?.id
                        community.villageName = villageEntity!!.name
                        // An empty count field becomes 0; otherwise the text is parsed with toInt.
                        community.maleCount = if (view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().toInt()
                        community.femaleCount = if (view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().toInt()
                        community.childrenCount = if (view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().toInt()
                        community.customDetail1 = customDropdownOne?.customDetailId
                        community.customDetail2 = customDropdownTwo?.customDetailId
                        // Keeps a uniqueId already on the community, else generates a new one.
                        community.uniqueId = getUniqueId(community)
                        community.directorName = view!!.findViewById<AppCompatEditText>(R.id.name_of_director).text.toString()
                        // Stored as 1 only when the Yes button is checked; No and no choice both
                        // give 0.
                        community.directorAvailability =if (view!!.findViewById<RadioGroup>(R.id.director_group).checkedRadioButtonId  == R.id.yes_director) 1 else 0
                        community.displayStartDate = displayStartDate
                        community.displayEndDate = displayEndDate

                        // For example, checking "Clean energy" and then "Family Planning" gives
                        // "Clean energy|Family Planning"; with nothing checked the value is an
                        // empty string.
                        if (cause_arrayList.size > 0) {
                            causeArea = cause_arrayList.joinToString(separator = "|")
                        }else{
                            causeArea = ""
                        }
                        community.causeArea=causeArea
                        if (view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().isEmpty()){
                            community.member = 0
                        }else{
                            community.member = view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().toInt()
                        }

                        // All ten slots are folded into one string here; the community image is
                        // stored separately above.
                        community.images = getAllImages()
                        // The session count goes up by one before the listener is called, so it
                        // counts this submit even if the host then fails to save.
                        sessionManager.villageCount = villageCount + 1
                        listener.onCommunityCreated(community)
                    }
                    else{
                        // At the limit the user is told and the whole host activity is closed
                        // rather than just this fragment.
                        Toast.makeText(activity, "you can add 15 village in a day.", Toast.LENGTH_SHORT).show()
                        activity?.finish()
                    }
                }
                else {
                    // The stored timer is not today, so the timer is stamped again and the counter
                    // reset before this community is filled in.
                    if (villageCount < 15) {
                        // After setTimer the timer is meant to equal today's value, so the next
                        // submit on this day goes through the same-day branch above.
                        sessionManager.setTimer()
                        // The limit check just above used villageCount, the value read before this
                        // reset, and the count written after filling is villageCount + 1.
                        sessionManager.setVillageCount(0)
                        community.setId = sessionManager
                                .setId
                        community.communityImage = communityImage
                        community.communityName = view!!.findViewById<AppCompatEditText>(R.id.community_name_et).text.toString()
                        community.startDate = startDate
                        community.endDate = endDate
                        community.countryId = countryEntity?.id
                        community.countryName = countryEntity!!.name
                        community.stateId = stateEntity?.id
                        community.stateName = stateEntity!!.name
                        community.districtId = districtEntity?.id
                        community.districtName = districtEntity!!.name
                        community.blockId = blockEntity?.id
                        community.blockName = blockEntity!!.name
                        community.villageId = villageEntity?.id
                        community.villageName = villageEntity!!.name
                        community.maleCount = if (view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().toInt()
                        community.femaleCount = if (view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().toInt()
                        community.childrenCount = if (view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().isEmpty()) 0
                        else view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().toInt()
                        community.customDetail1 = customDropdownOne?.customDetailId
                        community.customDetail2 = customDropdownTwo?.customDetailId
                        community.uniqueId = getUniqueId(community)
                        community.directorName = view!!.findViewById<AppCompatEditText>(R.id.name_of_director).text.toString()
                        community.directorAvailability =if (view!!.findViewById<RadioGroup>(R.id.director_group).checkedRadioButtonId  == R.id.yes_director) 1 else 0
                        community.displayStartDate = displayStartDate
                        community.displayEndDate = displayEndDate

                        if (cause_arrayList.size > 0) {
                            causeArea = cause_arrayList.joinToString(separator = "|")
                        }else{
                            causeArea = ""
                        }
                        community.causeArea=causeArea
                        if (view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().isEmpty()){
                            community.member = 0
                        }else{
                            community.member = view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().toInt()
                        }
                        community.images = getAllImages()
                        sessionManager.villageCount = villageCount + 1
                        listener.onCommunityCreated(community)
                    }
                    else{
                        Toast.makeText(activity, "you can add 15 village in a day", Toast.LENGTH_SHORT).show()
                        activity?.finish()
                    }
                }
            } else{
                // Couple communities are not limited: the timer is stamped and the couple count
                // set to 0 on every such submit.
                if (community.communityType.equals("Couple", ignoreCase = true)) {
                    // coupleCount and time are read here before the reset.
                    val coupleCount= sessionManager.coupleCount
                    val time= sessionManager.timer
                    sessionManager.setTimer()
                    sessionManager.setCoupleCount(0)
                    community.setId = sessionManager.setId
                    community.communityImage = communityImage
                    community.communityName = view!!.findViewById<AppCompatEditText>(R.id.community_name_et).text.toString()
                    community.startDate=startDate
                    community.endDate=endDate
                    community.countryId = countryEntity?.id
                    community.countryName = countryEntity!!.name
                    community.stateId = stateEntity?.id
                    community.stateName = stateEntity!!.name
                    community.districtId = districtEntity?.id
                    community.districtName = districtEntity!!.name
                    community.blockId = blockEntity?.id
                    community.blockName = blockEntity!!.name
                    community.villageId = villageEntity?.id
                    community.villageName = villageEntity!!.name
                    community.maleCount = if (view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().toInt()
                    community.femaleCount = if (view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().toInt()
                    community.childrenCount = if (view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().toInt()
                    community.customDetail1 = customDropdownOne?.customDetailId
                    community.customDetail2 = customDropdownTwo?.customDetailId
                    community.uniqueId = getUniqueId(community)
                    community.directorName = view!!.findViewById<AppCompatEditText>(R.id.name_of_director).text.toString()
                    community.directorAvailability =if (view!!.findViewById<RadioGroup>(R.id.director_group).checkedRadioButtonId  == R.id.yes_director) 1 else 0
                    community.displayStartDate = displayStartDate
                    community.displayEndDate = displayEndDate
                    // Same cause joining as in the Village branch.
                    if (cause_arrayList.size > 0) {
                        causeArea = cause_arrayList.joinToString(separator = "|")
                    }else{
                        causeArea = ""
                    }
                    community.causeArea=causeArea
                    // A non-empty member field is parsed with toInt; an empty one gives 0, the
                    // same result as the isEmpty checks above.
                    if (view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().count()!=0){
                        community.member = view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().toInt()
                    }
                    else{
                        community.member = 0
                    }
                    community.images=getAllImages()
                    // Unlike the Village branches, no session counter is increased for this type.
                    listener.onCommunityCreated(community)

                } else{
                    // Any type other than Village and Couple skips every count and timer step and
                    // only fills the community.
                    community.setId = sessionManager.setId
                    community.communityImage = communityImage
                    community.communityName = view!!.findViewById<AppCompatEditText>(R.id.community_name_et).text.toString()
                    community.startDate=startDate
                    community.endDate=endDate
                    community.countryId = countryEntity?.id
                    community.countryName = countryEntity!!.name
                    community.stateId = stateEntity?.id
                    community.stateName = stateEntity!!.name
                    community.districtId = districtEntity?.id
                    community.districtName = districtEntity!!.name
                    community.blockId = blockEntity?.id
                    community.blockName = blockEntity!!.name
                    community.villageId = villageEntity?.id
                    community.villageName = villageEntity!!.name
                    community.maleCount = if (view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.male_count).text.toString().toInt()
                    community.femaleCount = if (view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.female_count).text.toString().toInt()
                    community.childrenCount = if (view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().isEmpty()) 0
                    else view!!.findViewById<AppCompatEditText>(R.id.child_count).text.toString().toInt()
                    community.customDetail1 = customDropdownOne?.customDetailId
                    community.customDetail2 = customDropdownTwo?.customDetailId
                    community.uniqueId = getUniqueId(community)
                    community.directorName = view!!.findViewById<AppCompatEditText>(R.id.name_of_director).text.toString()
                    community.directorAvailability =if (view!!.findViewById<RadioGroup>(R.id.director_group).checkedRadioButtonId  == R.id.yes_director) 1 else 0
                    community.displayStartDate = displayStartDate
                    community.displayEndDate = displayEndDate
                    if (cause_arrayList.size > 0) {
                        causeArea = cause_arrayList.joinToString(separator = "|")

                    }else{
                        causeArea = ""
                    }
                    community.causeArea=causeArea
                    if (view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().count()!=0){
                        community.member = view!!.findViewById<AppCompatEditText>(R.id.member_count).text.toString().toInt()
                    }
                    else{
                        community.member = 0
                    }
                    community.images=getAllImages()
                    listener.onCommunityCreated(community)

                }
            }
        }
    }
    /**
     * Fetches per-type counts from the server and writes the Couple and Village typeCount values
     * into the session. A response with isError true, or without a data array, changes nothing;
     * entries with other type names are skipped.
     */
    private fun getCount() {

        val listener: Response.Listener<String> = Response.Listener { response ->
            try {
                val responseObject = JSONObject(response)
                // A missing isError key is treated the same as isError false.
                if (!responseObject.has("isError") || responseObject.getBoolean("isError") == false) {
                    val data = responseObject.getJSONArray("data")
                    // A fresh SessionManager is built from the fragment's context at reply time,
                    // replacing the field set in onAttach.
                    sessionManager = SessionManager(context)
                    // Goes through indices 0 to length - 1; an empty data array stores nothing.
                    for (i in 0..data.length() - 1) {
                        val j = data.getJSONObject(i)
                        if (j.has("communityTypeName")) {
                            val communityTypeName = j.getString("communityTypeName")
                            // typeCount is read as a string and parsed, so a value sent as "3" or
                            // as 3 both become 3.
                            if (communityTypeName == "Couple") {
                                if (j.has("typeCount")) {
                                    var typeCount = j.getString("typeCount")
                                    sessionManager.setCoupleCount(Integer.parseInt(typeCount))
                                }
                            } else if (j.getString("communityTypeName") == "Village"){
                                if (j.has("typeCount")) {
                                    var typeCount = j.getString("typeCount")
                                    sessionManager.setVillageCount(Integer.parseInt(typeCount))
                                }
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // A GET StringRequest; errors are only printed, so on failure the session counts keep
        // their earlier values.
        val request = object : StringRequest("http://api.app.example/mobile/getCommunityType/v1", listener,
                Response.ErrorListener { error ->
                    error.printStackTrace()
                }) {}

        // 30000 ms timeout, 0 retries and backoff multiplier 0, so a slow reply fails once after
        // 30 seconds and is not sent again.
        request.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }
    /**
     * Shows str as a long Toast on the host activity.
     */
    fun message(str: String) {
        Toast.makeText(activity, str, Toast.LENGTH_LONG).show()
    }
    /**
     * Every label, hint and checkbox text comes from the language map by key; a key missing from
     * the map leaves null in that text.
     */
    private fun setLabels(view: View) {
        view.findViewById<TextView>(R.id.community_text).text = AppController.getLanguageHashMap().get("Community_Detail")
        view.findViewById<TextView>(R.id.images_text).text = AppController.getLanguageHashMap().get("Images")
        view.findViewById<TextView>(R.id.community_name_text).text = AppController.getLanguageHashMap().get("Community_Name")
        view.findViewById<TextView>(R.id.community_name_text).hint = AppController.getLanguageHashMap().get("Community_Name")
        view.findViewById<AppCompatEditText>(R.id.name_of_director).hint = AppController.getLanguageHashMap().get("Principal_Name")
        view.findViewById<TextView>(R.id.princeple_name_text).text = AppController.getLanguageHashMap().get("Enter_Principal_Name")
        view.findViewById<TextView>(R.id.principle_present_text).text = AppController.getLanguageHashMap().get("Principal_Present")
        view.findViewById<RadioButton>(R.id.yes_director).text = AppController.getLanguageHashMap().get("Yes")
        view.findViewById<RadioButton>(R.id.no_director).text = AppController.getLanguageHashMap().get("No")
        view.findViewById<TextView>(R.id.start_date_text).text = AppController.getLanguageHashMap().get("Start_Date")
        view.findViewById<AppCompatEditText>(R.id.start_date).hint = AppController.getLanguageHashMap().get("Start_Date")
        view.findViewById<TextView>(R.id.end_date_text).text = AppController.getLanguageHashMap().get("End_Date")
        view.findViewById<AppCompatEditText>(R.id.end_date).hint = AppController.getLanguageHashMap().get("End_Date")
        view.findViewById<TextView>(R.id.location_text).text = AppController.getLanguageHashMap().get("Location_Text")
        view.findViewById<TextView>(R.id.country_text).text = AppController.getLanguageHashMap().get("Country")
        view.findViewById<TextView>(R.id.state_text).text = AppController.getLanguageHashMap().get("State")
        view.findViewById<TextView>(R.id.district_text).text = AppController.getLanguageHashMap().get("District")
        view.findViewById<TextView>(R.id.block_text).text = AppController.getLanguageHashMap().get("Block")
        view.findViewById<TextView>(R.id.village_text).text = AppController.getLanguageHashMap().get("Village")
        view.findViewById<TextView>(R.id.participants_text).text = AppController.getLanguageHashMap().get("Participants")
        // The male count hint is turned into a string with toString, so a missing key shows the
        // text "null" instead of no hint.
        view.findViewById<TextView>(R.id.male_participant_text).text = AppController.getLanguageHashMap().get(
                "Male_Participants")
        view.findViewById<AppCompatEditText>(R.id.male_count).hint = AppController.getLanguageHashMap().get("Enter_Participants_Number")
                .toString()
        view.findViewById<TextView>(R.id.female_participant_text).text = AppController.getLanguageHashMap().get(
                "Female_Participants")
        view.findViewById<AppCompatEditText>(R.id.female_count).hint = AppController.getLanguageHashMap().get(
                "Enter_Participants_Number")
        view.findViewById<TextView>(R.id.children_participants_text).text = AppController.getLanguageHashMap().get(
                "Children_Participants")
        view.findViewById<AppCompatEditText>(R.id.child_count).hint = AppController.getLanguageHashMap().get(
                "Enter_Participants_Number")
        view.findViewById<TextView>(R.id.custom_details_text).text = AppController.getLanguageHashMap().get("Custom_Detail")
        view.findViewById<TextView>(R.id.custom_dropdown_text).text = AppController.getLanguageHashMap().get("Custom_Drop_Down")
        view.findViewById<TextView>(R.id.custom_dropdown_text_two).text = AppController.getLanguageHashMap().get(
                "Custom_Drop_Down")
        view.findViewById<TextView>(R.id.custom_images_text).text = AppController.getLanguageHashMap().get("Images")
        view.findViewById<Button>(R.id.submit).text = AppController.getLanguageHashMap().get("Submit")
        // The cause and member labels are set even when their section is hidden for the community
        // type.
        view.findViewById<TextView>(R.id.txt_cause).text = AppController.getLanguageHashMap().get("QUES_MOHALLA1")
        view.findViewById<TextView>(R.id.txt_member).text = AppController.getLanguageHashMap().get("QUES_MOHALL2")
        // Only the checkbox texts come from the language map; the labels added to cause_arrayList
        // in setupImageClick are fixed English strings.
        view.findViewById<CheckBox>(R.id.cb_addidas).text = AppController.getLanguageHashMap().get("CLEAN_ENERGY")
        view.findViewById<CheckBox>(R.id.cb_nike).text = AppController.getLanguageHashMap().get("INDOOR_POLLUTION")
        view.findViewById<CheckBox>(R.id.cb_reebok).text = AppController.getLanguageHashMap().get("MENSTRUAL_HYGINE")
        view.findViewById<CheckBox>(R.id.cb_converse).text = AppController.getLanguageHashMap().get("MOTHER_CHILD")
        view.findViewById<CheckBox>(R.id.cb_family).text = AppController.getLanguageHashMap().get("FAMILY_PLANING")
    }

    /**
     * Joins all slot URLs with commas in the HashMap's iteration order, which the code does not
     * sort. Slots whose URL is empty still add a comma, so slots "a", "" and "c" give "a,,c" once
     * the final comma is removed; an empty map gives "".
     */
    private fun getAllImages(): String {
        var img=""
        var stringBuilder: StringBuilder = StringBuilder("")
        for (entry in mapOfImagesUrl) {
            val key = entry.key.toInt()
            var value = entry.value
            // An empty value adds no text but the comma below still marks its place.
            if (value.length > 0) {
                stringBuilder.append(value)
            }
            stringBuilder.append(",")
        }
        // Every entry ends with a comma, so if anything was written the last character is that
        // comma and is cut off.
        if (stringBuilder.toString().length > 0) {
             img = stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
        }
        return img
    }

    /**
     * Both fields open a picker on today's date. The end-date picker also gets a lower limit from
     * the chosen start date, so the end date cannot be set before the start.
     */
    private fun setupDateClicks() {
        view!!.findViewById<AppCompatEditText>(R.id.start_date).setOnClickListener {
            // A new Calendar on every click means a second opening starts from today, not from the
            // earlier choice.
            myCalendar = Calendar.getInstance()
            // Recorded before the dialog opens so updateLabel knows which field to fill when the
            // date listener fires.
            selectedDate = view!!.findViewById(R.id.start_date)
            DatePickerDialog(this.requireActivity(), date, myCalendar!![Calendar.YEAR], myCalendar!![Calendar.MONTH],
                    myCalendar!![Calendar.DAY_OF_MONTH]).show()
        }
        view!!.findViewById<AppCompatEditText>(R.id.end_date).setOnClickListener {
            // The picked start date bounds the end date
            myCalendar = Calendar.getInstance()
            // Setting selectedDate here moves updateLabel's output to the end-date field.
            selectedDate = view!!.findViewById(R.id.end_date)
            val datePicker = DatePickerDialog(requireContext(), date, myCalendar!![Calendar.YEAR],
                    myCalendar!![Calendar.MONTH],
                    myCalendar!![Calendar.DAY_OF_MONTH])
            // Until a start date has been picked, no lower bound is set.
            if (startDate.isNotEmpty()) {
                // startDate parses to midnight of that day in the device time zone, so the start
                // day itself can still be picked as the end date.
                datePicker.datePicker.minDate = sdf.parse(startDate)!!.time
            }
            datePicker.show()
        }
    }

    /**
     * Returns the community's existing uniqueId if it has one. Otherwise it builds "CMM_" plus the
     * current time in milliseconds plus the session's workforceId, so two communities created in
     * the same millisecond by one worker would get the same id.
     */
    private fun getUniqueId(community: Community): String {
        return if (community.uniqueId.isNotEmpty()){
            community.uniqueId
        }else{
            "CMM_${System.currentTimeMillis()}_${sessionManager.workforceId}"
        }
    }


    /**
     * imageName and mCurrentPhotoPath are written by createFile or dumpImageMetaData and read when
     * the camera result or the upload runs; each picture replaces them.
     */
    private var imageName: String = ""
    /**
     * Set only in the gallery path by dumpImageMetaData; the camera path works out its extension
     * in a local value.
     */
    private lateinit var extension: String
    private var mCurrentPhotoPath = ""
    /**
     * URL of the main community picture, filled only by setImageUrl for the community_image view
     * and copied into the community on submit.
     */
    private var communityImage = ""
    /**
     * Each image view first records itself in imageView and then opens the source dialog, so the
     * later result and setImageUrl target the view that was tapped. The same method also wires the
     * cause checkboxes.
     */
    private fun setupImageClick() {
        view!!.findViewById<ImageView>(R.id.community_image).setOnClickListener {
            imageView = view!!.findViewById(R.id.community_image)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_one).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_one)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_two).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_two)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_three).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_three)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_four).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_four)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_five).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_five)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_six).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_six)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_seven).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_seven)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_eight).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_eight)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_nine).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_nine)
            showImageDialog()
        }
        view!!.findViewById<ImageView>(R.id.image_ten).setOnClickListener {
            imageView = view!!.findViewById(R.id.image_ten)
            showImageDialog()

        }
        // Checked adds the label and unchecked removes one copy of it; since each click alternates
        // the state, a label appears at most once.
        view!!.findViewById<CheckBox>(R.id.cb_addidas).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_addidas).isChecked){
                cause_arrayList.add("Clean energy")
            }else{
                cause_arrayList.remove("Clean energy")
            }
        }
        view!!.findViewById<CheckBox>(R.id.cb_nike).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_nike).isChecked){
                cause_arrayList.add("Indoor pollution")
            }else{
                cause_arrayList.remove("Indoor pollution")
            }
        }
        view!!.findViewById<CheckBox>(R.id.cb_reebok).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_reebok).isChecked){
                cause_arrayList.add("Menstrual hygiene")
            }else{
                cause_arrayList.remove("Menstrual hygiene")
            }
        }
        view!!.findViewById<CheckBox>(R.id.cb_converse).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_converse).isChecked){
                cause_arrayList.add("Mother and child wellbeing")
            }else{
                cause_arrayList.remove("Mother and child wellbeing")
            }
        }
        // This box also refreshes causeArea right away, but submit rebuilds causeArea from the
        // list anyway.
        view!!.findViewById<CheckBox>(R.id.cb_family).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_family).isChecked){
                cause_arrayList.add("Family Planning")
                causeArea =cause_arrayList.joinToString(separator = "|")

            }else{
                cause_arrayList.remove("Family Planning")
            }
        }
    }

    /**
     * The positive button starts the camera path and the negative button the gallery path; the
     * dialog can be dismissed without picking either.
     */
    private fun showImageDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(AppController.getLanguageHashMap().get("Select_Upload_Image"))
        builder.setCancelable(true)
        builder.setPositiveButton(AppController.getLanguageHashMap().get("Camera"), DialogInterface.OnClickListener { dialog, which -> upload() })
        builder.setNegativeButton(AppController.getLanguageHashMap().get("Gallery"), DialogInterface.OnClickListener { dialog, which ->
            selectGallery()
        })
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * On API 33 and later the document picker opens directly, with no storage permission asked. On
     * older versions the picker opens only if READ_EXTERNAL_STORAGE is already granted; otherwise
     * the permission is requested and the user must start again.
     */
    private fun selectGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            // Started through the host activity with READ_REQUEST_CODE as the request code.
            activity?.startActivityForResult(intent, READ_REQUEST_CODE)
        } else {
            if (ActivityCompat.checkSelfPermission(requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Requested through the activity with Constants.STORAGE_PERMISSION;
                // onRequestPermissionsResult below clicks imageView again on a grant, which
                // reopens the source dialog.
                ActivityCompat.requestPermissions(requireActivity(),
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        Constants.STORAGE_PERMISSION)
            } else {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                activity?.startActivityForResult(intent, READ_REQUEST_CODE)
            }
        }
    }

    /**
     * Checks CAMERA permission only below API 33; on API 33 and later captureImage is called
     * directly.
     */
    private fun upload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            captureImage()
        } else {
            if (ActivityCompat.checkSelfPermission(requireActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA),
                        Constants.CAMERA)
            } else {
                captureImage()
            }
        }
    }

    /**
     * Sends the camera app a FileProvider URI for a new file, so the full-size picture is written
     * to mCurrentPhotoPath. When an activity resolves, a failure is retried once with a new file;
     * when none resolves, one attempt is still made.
     */
    private fun captureImage() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                // createFile sets mCurrentPhotoPath before the intent starts, and onActivityResult
                // reads it back.
                try {
                    // Create the File where the photo should go
                    val photoFile: File = createFile()
                    // The authority is the package name plus ".fileprovider"; getUriForFile throws
                    // if no FileProvider with that authority covers the file's directory, and the
                    // catch below handles that.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", photoFile))
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                } catch (ex: Exception) {
                    // Creating the file or starting the camera failed, try once more
                    ex.printStackTrace()
                    // The retry calls createFile again, so the file name gets a new timestamp and
                    // replaces imageName and mCurrentPhotoPath.
                    try {
                        val photoFile: File = createFile()
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", photoFile))
                        startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Runs when no activity resolves the intent; if none can handle it,
                // startActivityForResult throws and the error is only printed.
                try {
                    val photoFile: File = createFile()
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", photoFile))
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Makes the target for a camera capture under public DCIM/DLONE/Images, creating the folders
     * when they are missing. The name is "JPEG_", a yyyyMMdd_HHmmss timestamp, the workforceId and
     * "_C_.jpg", so the file's name marks it as a camera image.
     */
    @Throws(IOException::class)
    private fun createFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        var fileName = "JPEG_${timeStamp}_${sessionManager.workforceId}_C_.jpg"
        // imageName briefly holds the full name with ".jpg"; onActivityResult replaces it with the
        // name minus the extension before building the URL.
        imageName = fileName
        val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        // mkdirs results are not checked; if the folder cannot be made, the File is still returned
        // and the camera write fails later.
        val directory = File(path, "DLONE")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val subDirectory = File(directory, "Images")
        if (!subDirectory.exists()) {
            subDirectory.mkdirs()
        }
        val actualImage = File(subDirectory, fileName)
        // The absolute path is what onActivityResult splits into name and extension and what
        // uploadImage reads.
        mCurrentPhotoPath = actualImage.absolutePath
        return actualImage
    }

    /**
     * Fills the two custom spinners from the community tables and keeps the selected row of each
     * in a field. Both lists are read synchronously, and a null list fails at the !!.
     */
    private fun setupCustomDropdown() {
        val listOne = communityDao.listOne()
        view!!.findViewById<AppCompatSpinner>(R.id.custom_dropdown_one).adapter =
                CustomDropdownOneAdapter(listOne!!)

        val listTwo = communityDao.listTwo()
        view!!.findViewById<AppCompatSpinner>(R.id.custom_dropdown_two).adapter =
                CustomDropDownTwoAdapter(listTwo!!)

        view!!.findViewById<AppCompatSpinner>(R.id.custom_dropdown_one).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                        // The row is read from the spinner's selectedItem, not from position, and
                        // cast to the model type the adapter holds.
                        customDropdownOne = requireView().findViewById<AppCompatSpinner>(R.id.custom_dropdown_one).selectedItem as CustomDropDownOne
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }

        view!!.findViewById<AppCompatSpinner>(R.id.custom_dropdown_two).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                        customDropdownTwo = requireView().findViewById<AppCompatSpinner>(R.id.custom_dropdown_two).selectedItem as CustomDropDownTwo
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }

    }

    /**
     * Builds the country list and selects the first country, which sets up the lower levels in
     * turn. With no countries stored, only a sync error message is shown and the whole cascade
     * stays empty, so submit stops at the country check.
     */
    private fun setupCountryList() {
        // allCountry is queried three times in this method, once for the check, once for the
        // adapter and once for the default row.
        if (areaDao.allCountry.isNotEmpty()) {
            val adapter = HouseHoldCountryAdapter(context, R.layout.layout_textview, areaDao.allCountry)
            view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).setAdapter(adapter)
            // The first country is preselected, so a form with a single country needs no tap at
            // this level.
            countryEntity = areaDao.allCountry[0]
            view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).setText(countryEntity?.name)
            setupStateList(countryEntity!!)

            // A tap hides the keyboard and opens the full list, so the field acts as a drop-down
            // rather than free text.
            view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).setOnClickListener {
                val imm =
                        it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).showDropDown()
            }
            // Picking a country clears the text of every lower field and rebuilds the state list,
            // which again defaults to its first row and continues the cascade.
            view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).setOnItemClickListener { parent, itemView, position, id ->
                countryEntity = adapter.getItem(position)
                view!!.findViewById<AutoCompleteTextView>(R.id.countrySP).setText(countryEntity?.name!!)
                view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setText("")
                setupStateList(countryEntity!!)
            }
        } else {
            Toast.makeText(requireContext(), AppController.getLanguageHashMap().get("Area_Sync_Error_Message"),
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Same pattern one level down: the first state of the country is selected and the district
     * setup follows. If the country has no states, nothing here changes.
     */
    private fun setupStateList(countryEntity: CountryEntity) {
        if (areaDao.getStateByCountry(countryEntity.id).isNotEmpty()) {
            val adapter = HouseHoldStateAdapter(areaDao.getStateByCountry(countryEntity.id),
                    context, R.layout.layout_textview)
            view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setAdapter(adapter)
            // The query runs again here instead of reusing the adapter's list; it is expected to
            // return the same rows.
            stateEntity = areaDao.getStateByCountry(countryEntity.id)[0]
            view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setText(stateEntity?.name)
            setupDistrictList(stateEntity!!)

            view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setOnClickListener {
                view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).showDropDown()
            }

            // Picking a state clears the district, block and village text and rebuilds the
            // districts from the new state.
            view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setOnItemClickListener { parent, itemView, position, id ->
                stateEntity = adapter.getItem(position)
                view!!.findViewById<AutoCompleteTextView>(R.id.stateSP).setText(stateEntity?.name!!)
                view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setText("")
                setupDistrictList(stateEntity!!)
            }
        }
    }

    /**
     * Selects the first district of the state and goes on to the blocks; a state with no districts
     * leaves this level unchanged.
     */
    private fun setupDistrictList(stateEntity: StateEntity) {
        if (areaDao.getDistrictByState(stateEntity.id).isNotEmpty()) {
            val adapter = HouseHoldDistrictAdapter(areaDao.getDistrictByState(stateEntity.id),
                    context, R.layout.layout_textview)
            view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setAdapter(adapter)
            districtEntity = areaDao.getDistrictByState(stateEntity.id)[0]
            view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setText(districtEntity?.name)
            setupBlockList(districtEntity!!)

            view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setOnClickListener {
                view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).showDropDown()
            }

            view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setOnItemClickListener { parent, itemView, position, id ->
                districtEntity = adapter.getItem(position)
                view!!.findViewById<AutoCompleteTextView>(R.id.districtSP).setText(districtEntity?.name)
                view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setText("")
                view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setText("")

                setupBlockList(districtEntity!!)
            }
        }
    }

    /**
     * Selects the first block of the district and loads that block's villages. Unlike the higher
     * levels, no village is preselected, so villageEntity stays as it was until the user taps one.
     */
    private fun setupBlockList(districtEntity: DistrictEntity) {
        if (areaDao.getBlockByDistrict(districtEntity.id).isNotEmpty()) {
            val adapter = HouseHoldBlockAdapter(areaDao.getBlockByDistrict(districtEntity.id),
                    context, R.layout.layout_textview)
            view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setAdapter(adapter)
            blockEntity = areaDao.getBlockByDistrict(districtEntity.id)[0]
            view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setText(blockEntity?.name)
            // Villages are read by the id of the block just chosen.
            var villageList = areaDao.getVillageByBlock(blockEntity?.id)
            setVillageList(villageList)

            view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setOnClickListener {
                view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).showDropDown()
            }

            // Picking a block clears only the village text and loads the new block's villages.
            view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setOnItemClickListener { parent, itemView, position, id ->
                blockEntity = adapter.getItem(position)
                view!!.findViewById<AutoCompleteTextView>(R.id.blockSP).setText(blockEntity?.name)
                view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setText("")
                villageList = areaDao.getVillageByBlock(blockEntity?.id)
                setVillageList(villageList)
            }
        }
    }

    /**
     * Installs the village adapter and its listeners; villageEntity is set only by an item tap
     * here.
     */
    private fun setVillageList(villageList: Array<VillageEntity>) {
        val adapter = HouseHoldVillageAdapter(villageList, context, R.layout.layout_textview)
        view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setAdapter(adapter)
        view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setOnClickListener {
            view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).showDropDown()
        }
        view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setOnItemClickListener { parent, itemView, position, id ->
            villageEntity = adapter.getItem(position)
            view!!.findViewById<AutoCompleteTextView>(R.id.villageSP).setText(villageEntity?.name)
        }
    }

    /**
     * Must be implemented by the host; it receives the filled community once submit passes every
     * check.
     */
    interface OnCommunityCreated {
        fun onCommunityCreated(community: Community)
    }

    /**
     * Set by the image click handlers before any dialog opens; onActivityResult, setImageUrl and
     * the permission handler all use it, and using it before any image tap throws.
     */
    private lateinit var imageView: ImageView


    /**
     * newInstance adds no arguments, so the caller must set a "community" argument before the
     * fragment reaches onViewCreated.
     */
    companion object {
        fun newInstance(): CreateCommunityFragment {
            return CreateCommunityFragment()
        }
    }

    /**
     * Handles camera results under Constants.CAPTURE_PHOTO and picker results under
     * READ_REQUEST_CODE. In both cases the picture is processed first, which sets urlOne, and
     * setImageUrl then stores it for the tapped slot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {

        // A cancelled capture returns a result other than RESULT_OK and is ignored.
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == Activity.RESULT_OK) {
            Utils.setPic(imageView, mCurrentPhotoPath)
            // For a path ending in "/JPEG_t_w_C_.jpg", fileName becomes "JPEG_t_w_C_" and
            // extension ".jpg".
            val fileName = mCurrentPhotoPath.substring(
                mCurrentPhotoPath.lastIndexOf("/") + 1,
                mCurrentPhotoPath.lastIndexOf(".")
            )
            val extension =
                mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."))
            imageName = fileName
            // uploadImage builds urlOne from imageName and the extension, so imageName must be set
            // just above.
            uploadImage(mCurrentPhotoPath, extension, 2)

            setImageUrl()
        }
        // resultData carries the picked document's Uri; a missing result or one other than
        // RESULT_OK is ignored.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK && resultData != null) {
            val uri = resultData.data
            Log.i(AddHouseHoldActivity.TAG, "Uri: $uri")
            dumpImageMetaData(uri)

            // Runs even when dumpImageMetaData found no row, in which case urlOne still holds the
            // URL from the previous picture.
            setImageUrl()
        }
    }

    /**
     * Copies urlOne into the community image or into slot 0 to 9 by the id of the tapped view;
     * picking again for the same view replaces its entry, and any other id is ignored.
     */
    private fun setImageUrl() {
        when (imageView.id){
            R.id.community_image -> {
                communityImage = urlOne
                Log.e("Community Image ",communityImage)
            }
            R.id.image_one -> mapOfImagesUrl.put(0,urlOne)
            R.id.image_two -> mapOfImagesUrl.put(1,urlOne)
            R.id.image_three -> mapOfImagesUrl.put(2,urlOne)
            R.id.image_four -> mapOfImagesUrl.put(3,urlOne)
            R.id.image_five -> mapOfImagesUrl.put(4,urlOne)
            R.id.image_six -> mapOfImagesUrl.put(5,urlOne)
            R.id.image_seven -> mapOfImagesUrl.put(6,urlOne)
            R.id.image_eight -> mapOfImagesUrl.put(7,urlOne)
            R.id.image_nine -> mapOfImagesUrl.put(8,urlOne)
            R.id.image_ten -> mapOfImagesUrl.put(9,urlOne)
        }
    }

    /**
     * Handles a gallery pick: reads the document's display name, names the image "JPEG_" plus a
     * timestamp, the workforceId and "_G", keeps the display name's extension, builds the URL,
     * records the file for offline storage, compresses it and queues the upload. A null cursor or
     * an empty result does nothing.
     */
    @SuppressLint("Range")
    private fun dumpImageMetaData(uri: Uri?) {

// The query, since it only applies to a single document, will only return
// one row. There's no need to filter, sort, or select fields, since we want
// all fields for one document.
        val cursor: Cursor? = requireContext().contentResolver.query(uri!!, null, null, null, null, null)

        // The finally block closes the cursor on every path, including when an exception is
        // thrown.
        try {
            // moveToFirst() returns false if the cursor has 0 rows.
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                val displayName: String =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i(AddHouseHoldActivity.TAG, "Display Name: $displayName")
                try {
                    val timeStamp: String =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()).toString()
                    // The "_G" suffix separates gallery names from camera names, which end in
                    // "_C_".
                    imageName = "JPEG_${timeStamp}_${sessionManager.workforceId}_G"

                    // The dot is kept, so a display name "scan.png" gives ".png". A name without
                    // a dot gives an empty extension.
                    extension =
                        if (displayName.contains(".")) displayName.substring(displayName.lastIndexOf(".")) else ""

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The size is only logged; the size stored in the offline record is measured from
                // the resolved file path below.
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                val size: String = if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    cursor.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                Log.e("Size ",size)
                try {
                    // The mode picks the upload folder; a mode other than the three listed gives
                    // an empty URL, and that empty string is still stored and copied into the
                    // slot.
                    val url = when (AppController.APP_MODE) {
                        Constants.DEVELOPMENT -> {
                            "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
                        }
                        Constants.QUALITY -> {
                            "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
                        }
                        Constants.PRODUCTION -> {
                            "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
                        }
                        else -> {
                            ""
                        }
                    }
                    Log.e("Image Url ",url)
                    urlOne = url
                    // Utils.getFilePath turns the content Uri into a file path, which is used both
                    // for the preview and for the offline record.
                    val imagPath = Utils.getFilePath(context,uri)
                    Log.e("File PAth ",imagPath)
                    Utils.setPic(imageView, imagPath)
                    val fileName = "$imageName$extension"
                    // Size is stored in whole kilobytes before being made a Float: 2,560,000 bytes
                    // gives 2500.0 and 2047 bytes gives 1.0.
                    `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(fileName, imagPath, 2, (File(imagPath).length() / 1024).toFloat(), url, 0), context)
                    val file = File(imagPath)
                    try {
                        // The original file stays where it is; the compressed copy's path is
                        // passed to the worker as the image path and the original's as the main
                        // path.
                        val compressedImageFile = Compressor(requireContext()).compressToFile(file)
                        Utils.loc2Exif(compressedImageFile.absolutePath, LocationTracker.lat, LocationTracker.lng)
                        val data = Data.Builder()
                        data.putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
                        data.putString("KEY_IMAGE_NAME", imageName)
                        data.putString("KEY_EXTENSION", extension)
                        data.putString("KEY_FILE_TYPE", "image")
                        data.putString("KEY_MAIN_IMAGE_PATH", imagPath)
                        // The upload waits until a network is connected, so a pick made offline
                        // stays queued in WorkManager until one is.
                        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                        val uploadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                                .setInputData(data.build()).setConstraints(constraints).build()
                        WorkManager.getInstance(requireContext()).enqueue(uploadWorkRequest)
                    } catch (e: IOException) {
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Does the same work for a camera capture as the gallery path does, using imageName and the
     * given extension. The offline record always gets file type 2 and status 0, and an IOException
     * from compression stops the upload without any message.
     */
    private fun uploadImage(imagePath: String, extension: String, uploadFileType : Int) {
        val url = when (AppController.APP_MODE) {
            Constants.DEVELOPMENT -> {
                "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
            }
            Constants.QUALITY -> {
                "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
            }
            Constants.PRODUCTION -> {
                "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
            }
            else -> {
                ""
            }
        }

        Log.e(AddHouseHoldActivity.TAG +" Image Url,url",url);
        // urlOne is set before anything can fail, so setImageUrl records the URL even if
        // compression throws.
        urlOne = url
        // The size recorded is that of the uncompressed capture, in whole kilobytes.
        `in`.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(imageName+extension,imagePath,2, (File(imagePath).length() / 1024).toFloat(), url,0),context)
        val file = File(imagePath)
        try {
            val compressedImageFile = Compressor(requireContext()).compressToFile(file)
            // Called on the compressed copy, so the coordinates go into the file that is uploaded
            // and not into the original.
            Utils.loc2Exif(compressedImageFile.absolutePath,LocationTracker.lat,LocationTracker.lng)
            val data = Data.Builder()
            data.putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
            data.putString("KEY_IMAGE_NAME", imageName)
            data.putString("KEY_EXTENSION", extension)
            data.putString("KEY_FILE_TYPE", "image")
            data.putString("KEY_MAIN_IMAGE_PATH", imagePath)

            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // One-time work with no unique name, so capturing twice queues two separate uploads.
            val uploadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                .setInputData(data.build()).setConstraints(constraints).build()
            WorkManager.getInstance(requireContext()).enqueue(uploadWorkRequest)
        } catch (e: IOException) {
        }
    }

    /**
     * Builds the offline record for one file with synced set to false and a creation time from
     * Utils.getTimestamp; it is only logged and returned, and the caller stores it.
     */
    private fun getOfflineStorage(fileName: String, path: String, type: Int, size: Float, url: String, status: Int): OfflineStorage {
        val offlineStorage = OfflineStorage()
        offlineStorage.offlinePath = path
        offlineStorage.fileType = type
        offlineStorage.fileSize = size
        offlineStorage.syncedStatus = false
        offlineStorage.offlineUrl = url
        offlineStorage.fileName = fileName
        offlineStorage.creationTime = Utils.getTimestamp()
        offlineStorage.downloadStatus = status
        Log.e("Offline storage Model",Gson().toJson(offlineStorage))
        return offlineStorage
    }

    /**
     * On a grant, clicking imageView again reopens the camera or gallery dialog for the same slot.
     * An empty grant array, as when the request is interrupted, counts as a denial; other request
     * codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.CAMERA -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Please grant app permissions", Toast.LENGTH_SHORT).show()
                } else {
                    // performClick runs the click handler of the last tapped image view, which
                    // sets imageView to that same view and shows the dialog.
                    imageView.performClick()
                }
            }
            Constants.STORAGE_PERMISSION -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Please grant app permissions", Toast.LENGTH_SHORT).show()
                } else {
                    imageView.performClick()
                }
            }
            else -> {}
        }
    }


}
