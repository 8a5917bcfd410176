/*
 * Lists every stored training in a vertical RecyclerView with a titled toolbar and an up button.
 * Unlike the course list, the trainings are read once as a plain list rather than observed, so the
 * screen reflects the database only as it was when the activity was created.
 */
package `in`.soldatia.dlone.training_attendance.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.training_attendance.adapters.TrainingListAdapter
import `in`.soldatia.dlone.training_attendance.models.Training
import `in`.soldatia.dlone.training_attendance.storage.TrainingAttendanceDao

class TrainingListForAttendanceActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    private lateinit var trainingDao: TrainingAttendanceDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_list_attendance)
        this.sessionManager = SessionManager(this)
        this.trainingDao = AppDatabase.getDatabase(this).trainingAttendanceDao()
        setupToolbar()
        findViewById<RecyclerView>(R.id.training_list).layoutManager = LinearLayoutManager(this)
        // This is a one-time snapshot. Trainings saved later appear only after the activity is
        // created again.
        val trainingList: List<Training> = trainingDao.getTrainingList()
        // The adapter receives the list together with this activity as its context.
        val adapter = TrainingListAdapter(trainingList, this)
        findViewById<RecyclerView>(R.id.training_list).adapter = adapter
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Training List"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * True is returned for every item, so all menu selections are reported as handled. Only home
     * triggers going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
