/*
 * Shows the courses of one training, picked by the "trainingId" long extra, in a vertical list.
 * The DAO query is observed, so the adapter receives a new course list whenever the stored courses
 * change while the activity is active. The toolbar's up button goes back.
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
import `in`.soldatia.dlone.training_attendance.adapters.CourseAdapter
import `in`.soldatia.dlone.training_attendance.storage.TrainingAttendanceDao

class CourseListActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    private lateinit var trainingDao: TrainingAttendanceDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courses_training)
        this.sessionManager = SessionManager(this)
        this.trainingDao = AppDatabase.getDatabase(this).trainingAttendanceDao()
        setupToolbar()
        // When the extra is absent, -1 is used, and the query runs with that id.
        val trainingId = intent.getLongExtra("trainingId", -1)
        findViewById<RecyclerView>(R.id.course_list).layoutManager = LinearLayoutManager(this)
        val adapter = CourseAdapter(this)
        findViewById<RecyclerView>(R.id.course_list).adapter = adapter
        // The activity is the lifecycle owner, so updates pause while it is stopped and the
        // observer is removed when it is destroyed.
        trainingDao.getCoursesFromTraining(trainingId).observe(this, { courses ->
            adapter.setCourses(courses)
        })
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Course List"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * True is returned for every item, so all menu selections are reported as handled. Only home
     * actually does something.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
