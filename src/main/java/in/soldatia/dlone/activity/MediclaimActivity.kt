/*
 * Shows a workforce member's mediclaim document and lets the user download and share it. On
 * create, the description cached in SessionManager is shown at once, then getHealthCard fetches
 * fresh values, writes them back to SessionManager and calls setData to render them. A PDF is
 * fetched with PRDownloader into the app's root directory and shown in idPDFView; any other file
 * is loaded into img_mediclaim as an image. The download button separately enqueues the same URL
 * with the system DownloadManager into public Downloads, and a background thread polls that
 * download and opens a share chooser once it finishes. Storage permission is requested only below
 * Android 13 (TIRAMISU); a grant arriving in onRequestPermissionsResult resumes the PDF download.
 */
package `in`.soldatia.dlone.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.FileUtils
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import kotlinx.android.synthetic.main.activity_mediclaim.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class MediclaimActivity : AppCompatActivity() {
    var manager: DownloadManager? = null
    val TAG = MediclaimActivity::class.java.simpleName
    lateinit var sessionManager: SessionManager
    /**
     * URL of the mediclaim file, copied from SessionManager in onCreate and again in setData; the
     * click handler in events and onRequestPermissionsResult read it, so it must be set before
     * events() runs.
     */
    private lateinit var mediclaimImage: String
    private lateinit var mediclaimDesc: String

    /// storage permission
    private val requiredPermissionList: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    /**
     * Request code passed by checkAndRequestPermission; onRequestPermissionsResult acts only on
     * results carrying this value.
     */
    private val PERMISSIONCODE = 4040
    /**
     * The order matters: mediclaimImage is assigned before events() installs the click handler
     * that reads it. getHealthCard only queues a request, so the cached description stays on
     * screen until the response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediclaim)
        sessionManager = SessionManager(this@MediclaimActivity)
        mediclaimImage= sessionManager.mediclaim
        mediclaimDesc= sessionManager.mediclaimDescription
        desc_text.text = mediclaimDesc
        getHealthCard()
        setupToolbar()
        events()
    }
    /**
     * Fetches the mediclaim record for sessionManager.workforceId and stores it in SessionManager
     * before rendering. Volley delivers the response later on the main thread. Network errors are
     * only printed, so the screen keeps the cached values.
     */
    private fun getHealthCard() {
        val stringRequest: StringRequest = object : StringRequest(Method.GET,
            "https://api.healthcard.example/mobile/getWfMediclaim/v1?wfId=" + sessionManager.workforceId,
            Response.Listener { response: String ->
                Log.e("$TAG Mediclaim  RES  ", response)
                try {
                    val jObj = JSONObject(response)
                    // A missing "isError" key counts as success; only an explicit true shows the
                    // server's "msg" and skips rendering.
                    if (jObj.has("isError") && jObj.getBoolean("isError")) {
                        val msg = jObj.getString("msg")
                        Toast.makeText(this@MediclaimActivity, msg, Toast.LENGTH_SHORT).show()
                    } else {
                        // getJSONArray throws when "data" is absent; the catch below then only
                        // prints the trace and setData is not called.
                        val jsonArray = jObj.getJSONArray("data")
                        if (jsonArray.length() > 0) {
                            var i = 0
                            val len = jsonArray.length()
                            // Every element overwrites the same two session fields, so with
                            // several objects the last non-null value of each field wins.
                            while (i < len) {
                                val`object` = jsonArray.getJSONObject(i)
                                // Checking isNull keeps the previously stored value when the
                                // server sends JSON null, instead of storing the text of a null
                                // value.
                                if (`object`.has("mediclaim") && !`object`.isNull("mediclaim")) {
                                    sessionManager.mediclaim = `object`.getString("mediclaim")
                                }
                                if (`object`.has("descMediclaim") && !`object`.isNull("descMediclaim")) {
                                    sessionManager.mediclaimDescription = `object`.getString("descMediclaim")
                                }

                                i++
                            }
                        }
                        // Runs even when the array is empty, so the screen is re-rendered from
                        // whatever SessionManager already holds.
                        setData()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


            }, Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
            }
        ) {
            /**
             * Passing some request headers
             */
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The session token is sent with the "JWT " prefix, e.g. token "abc" becomes "JWT
                // abc".
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = sessionManager.languageId.toString()
                headers["ipAddress"] = Utils.getLocalIpAddress()
                return headers
            }
        }
        // A 30000 ms timeout, 0 retries and a backoff multiplier of 0 make this a single attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Re-reads both values from SessionManager so the freshly stored response is used, not the
     * values captured in onCreate.
     */
    private fun setData() {
        mediclaimImage= sessionManager.mediclaim
        mediclaimDesc= sessionManager.mediclaimDescription
        desc_text.text = mediclaimDesc

        if (mediclaimImage.isNullOrEmpty()) {
            download.visibility = View.GONE
            Toast.makeText(this@MediclaimActivity, "No Data Found", Toast.LENGTH_SHORT).show()
        } else {
            download.visibility = View.VISIBLE
            val fileExtension = mediclaimImage.substring(mediclaimImage.lastIndexOf("."))

            if (fileExtension == ".pdf") {
                // From API 33 on, no storage permission is requested here. Below that, if
                // checkAndRequestPermission returns false, the download is left to
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    downloading()

                } else {
                    if (checkAndRequestPermission()) {
                        downloading()
                    }
                }
            }else{
                img_mediclaim.visibility= View.VISIBLE
                Log.e("hello","image"+img_mediclaim)
                // Non-PDF URLs are handed to Utils.setImageBySize, which fills img_mediclaim.
                Utils.setImageBySize(
                    mediclaimImage, 100, 100, this@MediclaimActivity,
                    img_mediclaim
                )

            }
        }
    }
    /**
     * Returns true only when every permission in requiredPermissionList is already granted.
     * Otherwise it asks for just the missing ones and returns false, and the answer arrives
     * asynchronously in onRequestPermissionsResult under PERMISSIONCODE.
     */
    private fun checkAndRequestPermission(): Boolean {
        val listPermissionsNeeded = java.util.ArrayList<String>()

        for (perm in requiredPermissionList) {
            val permissionState = ContextCompat.checkSelfPermission(this, perm)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                PERMISSIONCODE
            )
            return false
        }
        return true
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONCODE) {
            // An empty result array, which can happen when the request is interrupted, leaves the
            // screen unchanged.
            if (grantResults.isNotEmpty()) {
                // Only the first result is read; requiredPermissionList holds one entry, so index
                // 0 is READ_EXTERNAL_STORAGE.
                val allAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                // Both branches take the same steps on a grant; they differ only in the text shown
                // on denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (allAccepted) {
                        if (mediclaimImage.isNullOrEmpty()) {
                            download.visibility = View.GONE
                            Toast.makeText(
                                this@MediclaimActivity,
                                "No Data Found",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            downloading()
                        }
                    } else {
                        Toast.makeText(
                            this,
                            "MANAGE_EXTERNAL_STORAGE permission denied",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else if (allAccepted) {
                    if (mediclaimImage.isNullOrEmpty()) {
                        download.visibility = View.GONE
                        Toast.makeText(
                            this@MediclaimActivity,
                            "No Data Found",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        downloading()
                    }
                } else {
                    Toast.makeText(this, " Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun events() {
        download.setOnClickListener {
            // The file is named after the workforce code with the source file's extension, e.g.
            // code "W123" gives "W123.pdf"; sharing uses the file this download id actually wrote.
            var fileName = sessionManager.workforceCode + mediclaimImage.substring(mediclaimImage.lastIndexOf("."))
            // create the download directory
            val root = Environment.getExternalStorageDirectory()
            // The directory is created if absent, but the DownloadManager request below writes
            // into the Downloads directory itself, not into this subfolder.
            val downloadDir = File(root, "/Download/AldoFiles")
            if (!downloadDir.exists()) {
                File("/sdcard/Download/AldoFiles/").mkdirs()
            }
            // enqueue returns an id at once, while the transfer runs inside the system download
            // service.
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uri = Uri.parse(mediclaimImage + "")
            val request = DownloadManager.Request(uri)
            request.setTitle(fileName)
            // The MIME type comes from the lowercased extension, e.g. "W123.PDF" gives "pdf" and
            // so "application/pdf"; an unknown extension yields null.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast(".").lowercase()))
            request.allowScanningByMediaScanner()
            request.setAllowedOverMetered(true)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // This second call replaces the previous visibility setting, so the notification stays
            // after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )
            val downloadReferance = manager.enqueue(request)
            // Polling starts straight after enqueue, while the download may still be pending or
            // running.
            shareDownloadedFile(downloadReferance,fileName)
        }
    }

    /**
     * Waits for download downloadId to finish and then offers the saved file to other apps. Below
     * API 33 without storage permission it only requests WRITE and READ storage under
     * Constants.STORAGE_PERMISSION and returns; the download itself continues but is never shared.
     */
    private fun shareDownloadedFile(downloadId: Long, fileName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkAndRequestPermission()) {
            // This try only covers creating and starting the thread; exceptions thrown inside the
            // thread are not caught here.
            try {
                Thread {
                    var isDownloading = true
                    // Each pass queries the download's status again with no delay between passes;
                    // pending, running and paused statuses match no branch, so the loop keeps
                    // going.
                    while (isDownloading) {
                        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val query = DownloadManager.Query().setFilterById(downloadId)
                        val cursor: Cursor = manager.query(query)
                        if (cursor.moveToFirst()) {
                            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    isDownloading = false
                                    // Points at the file this download id was saved under, as a
                                    // content URI.
                                    val imageUri = manager.getUriForDownloadedFile(downloadId)
                                    if (imageUri != null) {

                                        // Create a share intent
                                        val shareIntent = Intent(Intent.ACTION_SEND)
                                        shareIntent.type = manager.getMimeTypeForDownloadedFile(downloadId) ?: "*/*" // Matches the downloaded file type

                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        // The chooser is started from the polling thread, not
                                        // through runOnUiThread.
                                        startActivity(Intent.createChooser(shareIntent, "Share PDF File"))
                                        Log.e("hello", "gg" + shareIntent)
                                        Log.e("hello", "gg" + shareIntent)

                                    }
                                }

                                DownloadManager.STATUS_FAILED -> {
                                    runOnUiThread {
                                        Toast.makeText(
                                            this,
                                            "Download failed",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    isDownloading = false // Stop the loop
                                }
                            }
                        } else {
                            // An empty cursor means the id is no longer known to DownloadManager,
                            // for example after it was removed, so polling stops.
                            isDownloading = false
                        }
                        // Closed on every pass, because each pass opens a new cursor.
                        cursor.close()
                    }
                }.start()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this,
                    "App Or Image Not Found",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), Constants.STORAGE_PERMISSION
            )
        }
    }

    /**
     * Closes the screen through onBackPressed, the same as the toolbar's home button.
     */
    fun onCloseClick(v: View?) {
        onBackPressed()
    }

    /**
     * Shows the progress bar and saves the PDF as the workforce code plus ".pdf" in
     * FileUtils.getRootDirPath, e.g. "W123.pdf". The bar is hidden again by either PRDownloader
     * callback.
     */
    private fun downloading() {
        progressBar.visibility = View.VISIBLE

        var fileName = sessionManager.workforceCode + ".pdf"
        downloadPdfFromInternet(
                mediclaimImage,
                FileUtils.getRootDirPath(this),
                fileName
            )
    }
    private fun downloadPdfFromInternet(
        url: String,
        dirPath: String,
        fileName: String
    ) {
        PRDownloader.download(url, dirPath, fileName)
            .build()
            .start(object : OnDownloadListener {
                // The file is rebuilt from the same dirPath and fileName that were handed to
                // PRDownloader, then displayed.
                override fun onDownloadComplete() {
                    val downloadedFile = File(dirPath, fileName)
                    progressBar.visibility = View.GONE

                    showPdfFromFile(downloadedFile)
                }

                // Download errors only hide the progress bar and show a toast; idPDFView stays
                // empty.
                override fun onError(error: com.downloader.Error) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@MediclaimActivity, "Error in downloading file : $error",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Opens the file at page 0 with vertical swiping and double-tap zoom, with no password. A page
     * that fails to render shows a toast naming its page number instead of stopping the load.
     */
    fun showPdfFromFile(file: File?) {
        idPDFView.fromFile(file)
            .password(null)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .onPageError(OnPageErrorListener { page, t ->
                Toast.makeText(this@MediclaimActivity, "Error at page: $page", Toast.LENGTH_LONG)
                    .show()
            })
            .load()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Health Card"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Every item is reported as handled; only the home (up) button does anything, going back like
     * onCloseClick.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

}
