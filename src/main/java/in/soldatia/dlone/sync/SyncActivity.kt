/*
 * Screen that shows how much local data is still waiting to sync in each category and lets the
 * user start the sync for each one. onCreate reads the pending counts from Room once and appends
 * them to the button labels. It also starts a thread that refreshes a clock label every second,
 * and wires each button to check connectivity before calling the matching Utils sync routine.
 * onDestroy interrupts the clock thread. The counts are read only in onCreate, so the labels do
 * not change after a sync started from this screen.
 */
package `in`.soldatia.dlone.sync

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.CheckConnection
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.household.storage.OfflineDataDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils
import kotlinx.android.synthetic.main.activity_sync.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SyncActivity : AppCompatActivity() {

    private var sessionManager: SessionManager? = null
    private lateinit var offlineDataDao:OfflineDataDao
    /**
     * Kept as a field so onDestroy can interrupt the same thread that onCreate started.
     */
    private var clockThread: Thread? = null
    /**
     * These counters start at 0 and are only ever incremented, so each count method must run only
     * once per activity instance.
     */
    private var hhCount: Int = 0
    private var bCount: Int = 0
    private var surveyCount: Int = 0
    private var fileCount: Int = 0
    private var trainingAttendaneCount: Int = 0
    private var communityAttendanceCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync)
        sessionManager = SessionManager(this)
        offlineDataDao=AppDatabase.getDatabase(this).offlineDataDao()
        setupToolbar()

        // The thread only sleeps and posts settime to the UI thread, because views may be touched
        // only there. An interrupt during sleep throws and ends the loop, and the isInterrupted
        // check catches an interrupt that arrives between sleeps.
        clockThread = object : Thread() {
            override fun run() {
                try {
                    while (!isInterrupted) {
                        Thread.sleep(1000)
                        runOnUiThread { settime() }
                    }
                } catch (e: InterruptedException) {
                    // Clock thread stopped
                }

            }
        }
        clockThread?.start()

        // The count methods append to the labels set in the layout, so they have to run after
        // setContentView, and calling one a second time would add a second count line.
        setusername()
        getCountForHH()
        getSurveyCount()
        getFileCount()
        getTrainingAttendanceCount()
        getCommunityAttendanceCount()

        community_attendance_sync.setOnClickListener {
            if (CheckConnection.isConnectionAvailable(this)) {
                Toast.makeText(this,"Syncing data offline",Toast.LENGTH_SHORT).show()
                Utils.submitCommunityAttendanceData(this)
            } else {
                // Every button looks up the offline message with this same language-map key.
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }
        }
        training_attendance_sync.setOnClickListener {
            if (CheckConnection.isConnectionAvailable(this)) {
                Toast.makeText(this,"Syncing data offline",Toast.LENGTH_SHORT).show()
                Utils.submitTrainingAttendanceData(this)
            } else {
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }
        }

        house_hold_sync.setOnClickListener {
            if(CheckConnection.isConnectionAvailable(this)){
                Toast.makeText(this,"Syncing data offline",Toast.LENGTH_SHORT).show()
                Utils.CreateHouseAndBeneficiary(this)
            }else{
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }

        }
        survey_sync.setOnClickListener {
            if(CheckConnection.isConnectionAvailable(this)){
                Toast.makeText(this,"Syncing data offline",Toast.LENGTH_SHORT).show()
                Utils.submitSurveyWorker(this)

            }else{
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }

        }
        file_sync.setOnClickListener {
            if(CheckConnection.isConnectionAvailable(this)){
                Toast.makeText(this,"Syncing",Toast.LENGTH_SHORT).show()
                Utils.syncImage(this)
            }else{
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }

        }
        area_sync.setOnClickListener {
            if(CheckConnection.isConnectionAvailable(this)){
                Toast.makeText(this,"Geographical area has been synced",Toast.LENGTH_SHORT).show()
                Utils.storeArea(this,true)
                // The button is disabled for 30000 ms; onTick is empty because only onFinish
                // matters, and it turns the button back on after that time.
                area_sync.isEnabled=false
                object :CountDownTimer(30000,1000){
                    override fun onFinish() {
                        area_sync.isEnabled=true
                    }

                    override fun onTick(p0: Long) {

                    }

                }.start()
            }else{
                Toast.makeText(this, AppController.getLanguageHashMap()["No_Internet_ConnectionNo_Internet_Connection"], Toast.LENGTH_SHORT).show()
            }

        }


    }
    override fun onDestroy() {
        // The interrupt ends the clock loop, and clearing the field drops the reference to the
        // finished thread.
        clockThread?.interrupt()
        clockThread = null
        super.onDestroy()
    }

    private fun settime() {
        // The pattern gives a two-digit day and year, the month's short name in the device locale
        // and a 24-hour time with seconds.
        val date = SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.getDefault()).format(Date())
        timer.text = date
        timer.setTextColor(Color.BLACK)
    }

    private fun setusername() {
        // The names come from nullable session access inside string concatenation, so a missing
        // session value appears as the text null.
        user_name_workforce.text = "Username : " + sessionManager?.firstName
        user_name_workforce!!.append(" " + sessionManager?.lastName)
        user_name_workforce.append("\n\n WorkForce : " + sessionManager?.workforceCode)

    }
    private fun getCommunityAttendanceCount(){
        communityAttendanceCount = AppDatabase.getDatabase(this).communityDao().getCommunityAttendanceData().size
        community_attendance_sync.append("\n\n Not Synced Count : " + communityAttendanceCount)
    }
    private fun getTrainingAttendanceCount(){
        trainingAttendaneCount= AppDatabase.getDatabase(this).trainingAttendanceDao().getTrainingAttendanceData().size
        training_attendance_sync.append("\n\n Not Synced Count : " + trainingAttendaneCount)
    }
    /**
     * A household counts as unsynced when it has no houseHoldId, or when it has one and isEdit is
     * 1. For three households, one without an id, one with an id and isEdit 1 and one with an id
     * and isEdit 0, hhCount is 2. Beneficiaries follow the same rule with customerId, and the
     * label shows "households / beneficiaries".
     */
    private fun getCountForHH(){
        val hhList=offlineDataDao.getAllHouseHold()
        for( hh in hhList){
            if(hh.houseHoldId!=null ){
                if(hh.isEdit == 1){
                    hhCount++

                }
            }else{
                hhCount++

            }

        }
        val bList=offlineDataDao.getAllBeneficiary()
        for(b in bList){
            if(b.customerId!=null ){
                if(b.isEdit == 1){
                    bCount++
                }
            }else{
                bCount++

            }
        }
        house_hold_sync.append("\n\n Not Synced Count : " + hhCount +" / "+bCount)
    }
    private fun getSurveyCount(){
        val responsesDao = AppDatabase.getDatabase(this).responseDao()
        // Every stored response counts as unsynced; the list is not filtered.
        surveyCount = responsesDao.getAll().size
        survey_sync.append("\n\n Not Synced Count : " + surveyCount)
    }
    private fun getFileCount(){
        val offlineStorageDao = AppDatabase.getDatabase(this).offlineStorageDao()
        // Only rows whose sync state is false are counted.
        fileCount = offlineStorageDao.getOfflineDataBySyncState(false).size
        file_sync.append("\n\n Not Synced Count : " + fileCount)
    }
    private fun setupToolbar() {
        val toolbar = toolbar
        toolbar.title = AppController.getLanguageHashMap().get("Data_Sync")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }
    /**
     * Returns true for every item, so the activity consumes all menu selections, not only the home
     * arrow.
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
