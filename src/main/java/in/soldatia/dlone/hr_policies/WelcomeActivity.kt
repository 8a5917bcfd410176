/*
 * Greets the signed-in user by the first and last name held in the session, asks for storage or
 * media read access as soon as the screen is created, and opens the home screen when the start
 * button is tapped. permissions() picks the permission set by platform level, and onCreate passes
 * that set straight to requestPermissions. The start button does not check whether access was
 * granted.
 */
package `in`.soldatia.dlone.hr_policies

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeActivity
import `in`.soldatia.dlone.controller.SessionManager

class WelcomeActivity : AppCompatActivity() {
    private lateinit var welcomeText: TextView
    private lateinit var started: Button
    private lateinit var sessionManager: SessionManager
    private  lateinit var name: TextView
    /**
     * Returned on API 28 (P) and below, where write access to shared storage is still requested.
     */
    var storgePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Returned on API 29 through 32.
     */
    var storgePermissionQ = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Returned from API 33 (TIRAMISU), where media reads are split into images, audio and video;
     * READ_EXTERNAL_STORAGE stays in the set as well.
     */
    var storge_permissions_33 = arrayOf(

        Manifest.permission.READ_MEDIA_IMAGES,

        Manifest.permission.READ_MEDIA_AUDIO,

        Manifest.permission.READ_MEDIA_VIDEO,

        Manifest.permission.READ_EXTERNAL_STORAGE

    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        /**
         * initialize session manager
         */
        sessionManager =  SessionManager(this)
        /**
         * find view by id
         */
        name = findViewById(R.id.name)
        welcomeText = findViewById(R.id.welcome_message)
        name.text = "Dear "+sessionManager.firstName +" "+sessionManager.lastName
        /**
         * start application screen
         */
        started = findViewById(R.id.start)
        val permissionsToRequest = permissions()
       // Request code 1 tags this request in the permission result; the prompt shows before the
       // user can tap start.
       ActivityCompat.requestPermissions(this, permissionsToRequest, 1)
        started.setOnClickListener {
                // Finishing removes the welcome screen, so Back from home does not return here.
                startActivity(Intent(this,HomeActivity::class.java))
                finish()
        }
    }
    /**
     * For example, SDK 30 is neither >= 33 nor <= 28, so it falls through to storgePermissionQ.
     */
    fun permissions():Array<String> {
      return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) storge_permissions_33
        else
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) storgePermissions
        else storgePermissionQ

    }
}
