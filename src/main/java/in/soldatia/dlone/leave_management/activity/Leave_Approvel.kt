/*
 * Leave dashboard screen with three tabs (pending, approved, disapproved) that share one fragment
 * container. Each tab handler puts a fresh fragment into that container and restyles the three tab
 * buttons and their indicator lines, so only the chosen tab is highlighted. The screen opens on
 * the pending list, sets up a toolbar with an up arrow, and opens the upcoming-leaves screen when
 * the date label is tapped.
 */
package `in`.soldatia.dlone.leave_management.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.leave_management.fragments.ApprovedFragment
import `in`.soldatia.dlone.leave_management.fragments.DisapprovedFragment
import `in`.soldatia.dlone.leave_management.fragments.PendingFragment

class Leave_Approvel : AppCompatActivity() {

    /**
     * Set in setupToolbar; reading it before onCreate calls setupToolbar throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_approvel)


        // Shows the pending list first, the same fragment onPendingButtonClick loads, but it does
        // not restyle the buttons or lines, so their starting look comes from the layout.
        loadFragment(PendingFragment())



        setupToolbar()


       // Tapping the upcoming_date label starts a separate UpcomingLeaves activity on top of this
       // one.
       findViewById<TextView>(R.id.upcoming_date).setOnClickListener {
           upcomingLeaves()

       }
    }

    fun upcomingLeaves() {
        startActivity(Intent(this, UpcomingLeaves::class.java))
    }

    /**
     * All three tab handlers follow the same pattern: load the tab's fragment, show only its
     * indicator line (line1 pending, line2 approved, line3 disapproved), give its button its own
     * colour and the medium font, and set the other two buttons to grey with the regular font. The
     * view argument is not used.
     */
    fun onApprovedButtonClick(view: View?) {
        loadFragment(ApprovedFragment())

        findViewById<LinearLayout>(R.id.line1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.line2).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.line3).visibility = View.GONE

        findViewById<Button>(R.id.btnApproved).setTextColor(Color.parseColor("#00c853"))
        findViewById<Button>(R.id.btnDisapproved).setTextColor(Color.parseColor("#757575"))
        findViewById<Button>(R.id.btnPending).setTextColor(Color.parseColor("#757575"))

        findViewById<Button>(R.id.btnApproved).typeface =
            ResourcesCompat.getFont(this, R.font.ubuntu_medium)
        // One regular typeface is fetched and shared by both inactive buttons.
        val regularFont = ResourcesCompat.getFont(this, R.font.ubuntu_regular)
        findViewById<Button>(R.id.btnPending).typeface = regularFont
        findViewById<Button>(R.id.btnDisapproved).typeface = regularFont
    }

    fun onPendingButtonClick(view: View?) {
        loadFragment(PendingFragment())

        findViewById<LinearLayout>(R.id.line1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.line2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.line3).visibility = View.GONE

        findViewById<Button>(R.id.btnApproved).setTextColor(Color.parseColor("#757575"))
        findViewById<Button>(R.id.btnDisapproved).setTextColor(Color.parseColor("#757575"))
        findViewById<Button>(R.id.btnPending).setTextColor(Color.parseColor("#f48220"))

        findViewById<Button>(R.id.btnPending).typeface =
            ResourcesCompat.getFont(this, R.font.ubuntu_medium)
        val regularFont = ResourcesCompat.getFont(this, R.font.ubuntu_regular)
        findViewById<Button>(R.id.btnApproved).typeface = regularFont
        findViewById<Button>(R.id.btnDisapproved).typeface = regularFont

    }

    fun onDisapprovedButtonClick(view: View?) {
        loadFragment(DisapprovedFragment())

        findViewById<LinearLayout>(R.id.line1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.line2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.line3).visibility = View.VISIBLE


        findViewById<Button>(R.id.btnApproved).setTextColor(Color.parseColor("#757575"))
        findViewById<Button>(R.id.btnDisapproved).setTextColor(Color.parseColor("#ee242f"))
        findViewById<Button>(R.id.btnPending).setTextColor(Color.parseColor("#757575"))

        findViewById<Button>(R.id.btnDisapproved).typeface =
            ResourcesCompat.getFont(this, R.font.ubuntu_medium)
        val regularFont = ResourcesCompat.getFont(this, R.font.ubuntu_regular)
        findViewById<Button>(R.id.btnApproved).typeface = regularFont
        findViewById<Button>(R.id.btnPending).typeface = regularFont
    }

    /**
     * The replace step drops whatever fragment was in the container. The transaction is not added
     * to the back stack, so switching tabs always builds a new fragment and Back does not return
     * to the previous tab.
     */
    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Leave Dashboard"
        setSupportActionBar(toolbar)
        // Shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Returns true for every item, so each menu selection counts as handled even though only home
     * does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    /**
     * If the fragment back stack has entries, Back removes the top one; otherwise the default
     * behaviour closes the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
