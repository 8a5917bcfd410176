package `in`.soldatia.dlone.event_handling.fragment

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeModelFactory
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.household.storage.AreaDao
import `in`.soldatia.dlone.household.storage.BlockEntity
import `in`.soldatia.dlone.household.storage.CountryEntity
import `in`.soldatia.dlone.household.storage.DistrictEntity
import `in`.soldatia.dlone.household.storage.StateEntity
import `in`.soldatia.dlone.household.storage.VillageEntity
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreateLCAFragment : Fragment(), ProgressListener {

    private var eventDetailId: Long = 0

    private lateinit var homeViewModel: HomeViewModel
    private var areaDao: AreaDao? = null
    private var stateEntity: StateEntity? = null
    private var districtEntity: DistrictEntity? = null
    private var blockEntity: BlockEntity? = null
    private var villageEntity: VillageEntity? = null
    private var countryEntity: CountryEntity? = null
    private var eventDate: String = ""
    private var myCalendar: Calendar? = null
    private var selectedDate: EditText? = null
    var myFormat: String = "yyyy-MM-dd HH:mm:ss"
    var dateFormat = "dd-MMM-yyyy"
    /**
     * Locale.ENGLISH keeps the digits and month abbreviations the same whatever the device locale
     * is.
     */
    private var sdf: SimpleDateFormat = SimpleDateFormat(myFormat, Locale.ENGLISH)
    private var displayDateFormat: SimpleDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    lateinit var sessionManager: SessionManager
    private var Flag: String = ""
    private var mCurrentPhotoPath: String = ""
    private var imageName = ""
    private var extension: String = ""
    var imageUrl = ""
    private var comImg1=""
    private var comImg2=""
    private var comImg3=""
    private var comImg4=""
    private var comImg5=""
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
    private var judgeImg1=""
    private var participantImg1=""
    private var productImg1=""
    private var traningImg1=""
    private var menuImg1=""
    private var locationName=""
    private var checkEvent=""
    private var dateEvent:String=""
    private var eventPrepId: Long =0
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
    private var participant1=""
    private var participant2=""
    private var participant3=""
    private var participant4=""
    private var participant5=""
    private var villageName=""
    private var wfCode=""
    private var eventName:String=""
    private var checkDle=""
    private var checkEvent3:String=""
    private var setup1=""
    private var setup2: String=""
    private var setup3: String=""
    private var intro1=""
    private var intro2:String=""
    private var intro3:String=""
    private var format1:String=""
    private var format2:String=""
    private var handng1:String=""
    private var startDm1=""
    private var startDm2=""
    private var prtPr1=""
    private var prtPr2=""
    private var prtPr3=""
    private var prtPr4=""
    private var prtPr5=""
    private var dlePr1=""
    private var dlePr2=""
    private var dlePr3=""
    private var dlePr4=""
    private var dlePr5=""
    private var dishPr1=""
    private var dishPr2=""
    private var dishPr3=""
    private var dishPr4=""
    private var dishPr5=""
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
    private var attendNo=""


    companion object {
        /**
         * This lives in the companion object, so every instance of this fragment shares it and it
         * outlives any single fragment.
         */
        var mbitmap: Bitmap?= null

        fun newInstance(): CreateLCAFragment {
            return CreateLCAFragment()
        }
    }

    /**
     * myCalendar must be set before this fires. A null calendar skips these sets, but updateLabel
     * dereferences it with !!.
     */
    var date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        myCalendar?.set(Calendar.YEAR, year)
        myCalendar?.set(Calendar.MONTH, monthOfYear)
        myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateLabel()
    }

    // Scope Storage for Permission
    private var storge_permissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private var storge_permissionQ: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    var storge_permissions_33: Array<String> = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    private val startCameraLocation: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera result is read from the "data" extra and kept only if it is a Bitmap.
                // Any other result, or a cancelled capture, leaves the previous bitmap in place.
                mbitmap = result.data?.extras?.get("data") as? Bitmap
            }
        }

    private val startGalleryLocation: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the URI string is kept. A cancelled pick leaves the earlier path unchanged.
                result.data?.data?.let { uri -> mCurrentPhotoPath = uri.toString() }
            }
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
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
        sessionManager = SessionManager(requireActivity())
        areaDao = AppDatabase.getDatabase(requireActivity()).areaDao()
        // permissions() always returns one of three non-null arrays, so the !! holds. The request
        // code is 1.
        ActivityCompat.requestPermissions(requireActivity() as Activity,permissions()!!,1)
        val api: MyApi = MyApi.invoke(
            NetworkConnectionInterceptor(
                requireActivity(),
                sessionManager.getSessionToken()!!
            )
        )
        val database: AppDatabase = AppDatabase.getDatabase(requireActivity())
        val userRepository = UserRepository(api, database)
        val factory = HomeModelFactory(userRepository, sessionManager)
        // Scoping to this fragment keeps the view model across configuration changes without
        // sharing it with the activity.
        homeViewModel = ViewModelProvider(
            this,
            factory as ViewModelProvider.Factory
        ).get(
            HomeViewModel::class.java
        )
        homeViewModel.setListener(this)
        // A missing arguments bundle throws. Missing keys fall back to 0.0 for the coordinates.
        latitude = arguments!!.getDouble("Latitude")
        longitude = arguments!!.getDouble("Longitude")
        // A missing id gives 0.
        eventPrepId = arguments!!.getLong("eventPrepId", 0L)
        // These run only after homeViewModel exists and has this fragment as its listener.
        getEventById()
        event()
        setupCountryList()
    }
    private fun updateLabel() {
        // Only the two date fields are handled. A null selectedDate or any other id leaves
        // eventDate and the views unchanged.
        when (selectedDate?.id) {
            R.id.dateOfEvent -> {
                // The stored value uses the "yyyy-MM-dd HH:mm:ss" pattern, while the field shows
                // "dd-MMM-yyyy". Both branches write the same eventDate, so the last date picked
                // wins.
                eventDate= sdf.format(myCalendar!!.time)
                requireView().findViewById<EditText>(R.id.dateOfEvent).setText(displayDateFormat.format(myCalendar!!.time))
            }

            R.id.edEventDate -> {
                eventDate= sdf.format(myCalendar!!.time)
                requireView().findViewById<EditText>(R.id.edEventDate).setText(displayDateFormat.format(myCalendar!!.time))
            }

        }
    }

    // Permission
    fun permissions(): Array<String>? {
        // API 33 and above use the per-media read permissions, API 28 and below use both write and
        // read storage, and API 29 to 32 use read only.
        return if (Build.VERSION.SDK_INT >= 33)
            storge_permissions_33
        else if (Build.VERSION.SDK_INT <= 28) {
            storge_permissions
        } else {
            storge_permissionQ
        }
    }
}
