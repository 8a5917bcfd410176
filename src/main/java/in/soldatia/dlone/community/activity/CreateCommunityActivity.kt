/*
 * Runs a two-step flow for creating a community. The activity first shows a type-selection
 * fragment. When a type is picked, it builds a Community from the location readings inherited from
 * LocationTracker and the local IP, passes it as a serialized argument, and swaps in the creation
 * fragment. When that fragment reports back, the activity rejects a name and type pair already
 * stored (ignoring case); otherwise it inserts the community through the DAO and calls
 * createCommunity. Activity results are forwarded to the creation fragment.
 */
package `in`.soldatia.dlone.community.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.fragments.CreateCommunityFragment
import `in`.soldatia.dlone.community.fragments.SelectCommunityFragment
import `in`.soldatia.dlone.community.models.Community
import `in`.soldatia.dlone.community.models.CommunityType
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.storage.CommunityDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils.createCommunity

class CreateCommunityActivity : LocationTracker(), SelectCommunityFragment.CommunitySelected, CreateCommunityFragment.OnCommunityCreated {
    lateinit var communityDao: CommunityDao
    lateinit var community: Community
    private lateinit var fragment: CreateCommunityFragment
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_community)
        sessionManager = SessionManager(this)
        communityDao = AppDatabase.getDatabase(this).communityDao()
        setupToolbar()
        // The selection fragment is added only on first creation, because after recreation the
        // fragment manager restores the existing fragment and adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SelectCommunityFragment.newInstance(), "selectCommunityType")
                .commit()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap()["Community"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * A fresh Community is built for each chosen type, and communityTypeName must be non-null or
     * the !! throws. Location values are whatever the tracker holds at this moment.
     */
    override fun onCommunitySelected(communityType: CommunityType) {
        community = Community()
        community.communityType = communityType.communityTypeName!!.trim()
        community.communityTypeId = communityType.communityTypeId
        community.latitude = lat
        community.longitude = lng
        community.altitude = altitude
        community.accuracy = accuracy
        community.ipAddress = Utils.getLocalIpAddress()
        val bundle = Bundle()
        bundle.putSerializable("community", community)
        fragment = CreateCommunityFragment.newInstance()
        fragment.arguments = bundle
        // Putting this on the back stack lets the back button return to type selection instead of
        // leaving the activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, "CreateCommunityFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun onCommunityCreated(community: Community) {
        Log.e("Created Community", Gson().toJson(community))
        // check stays empty unless a stored community matches both name and type ignoring case;
        // for example, "Rampur" and "village" match a stored "RAMPUR" and "Village".
        var check = ""
        communityDao.communityList.forEach {
            if (it.communityName.equals(
                    community.communityName,
                    ignoreCase = true
                ) && it.communityType.equals(community.communityType, ignoreCase = true)
            ) {
                check = "true"
            }
        }
        // Both tests together reduce to check not being "true", so only a name and type pair with
        // no stored match gets inserted.
        if (check.isEmpty() || check != "true") {
            communityDao.insertCommunity(community)
            createCommunity(this)
        } else {
            Toast.makeText(this, "Please use different name for community", Toast.LENGTH_SHORT).show()
            // When a Village duplicate is rejected, the session's villageCount is lowered by one.
            if (community.communityType.equals("Village", ignoreCase = true))
                sessionManager.villageCount = sessionManager.villageCount.minus(1)
            else if (community.communityType.equals("Couple", ignoreCase = true)) {
            }
        }

        // finish runs in both branches, so a rejected duplicate also closes the screen after the
        // toast.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // fragment is only assigned once a type is selected; before that, reading it throws, and
        // the catch absorbs it.
        try {
            fragment.onActivityResult(requestCode, resultCode, data)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Every item is reported as handled, but only the home button triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
