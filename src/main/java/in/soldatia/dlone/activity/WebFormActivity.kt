/*
 * Shows a web form in a JavaScript-enabled WebView and lets its pages pick files through the
 * system chooser. The FORM_TYPE extra picks one of three form paths, the app mode picks the
 * production or development host, and the stored user id is appended to the path. When a page asks
 * for files, the nested chrome client stores the WebView's callback in uploadMessage and launches
 * the chooser. onActivityResult later hands the picked URIs to that callback and clears it, so at
 * most one request is pending at a time.
 */
package `in`.soldatia.dlone.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager

@SuppressLint("SetJavaScriptEnabled")
class WebFormActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_form)
        sessionManager = SessionManager(this)
        val mWeb:WebView = findViewById(R.id.webView)
        mWeb.settings.javaScriptEnabled = true
        mWeb.webChromeClient = MyWebViewClient(this)

        intent.let {
            // A missing or null FORM_TYPE, or a value other than the three listed, loads nothing
            // and leaves the WebView blank.
            if (it.hasExtra(Constants.FORM_TYPE)){
                val formType = it.getStringExtra(Constants.FORM_TYPE)
                if (formType != null){
                    // Example: "Payment" in production mode with user id 42 loads the pay path
                    // ending in /42, and any other mode uses the dev host with the same path.
                    when(formType){
                        "Registration" -> {
                            if (AppController.APP_MODE ==Constants.PRODUCTION){
                                val url = "https://portal.example/partner-survey/submit/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }else{
                                val url = "https://dev.portal.example/partner-survey/submit/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }

                        }
                        "Payment" -> {
                            if (AppController.APP_MODE ==Constants.PRODUCTION){
                                val url = "https://portal.example/partner-survey/pay/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }else{
                                val url = "https://dev.portal.example/partner-survey/pay/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }

                        }
                        "Claim Policy" -> {
                            if (AppController.APP_MODE ==Constants.PRODUCTION){
                                val url = "https://portal.example/partner-survey/claim/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }else{
                                val url = "https://dev.portal.example/partner-survey/claim/"+sessionManager.getUserId();
                                Log.e("Web url",url);
                                mWeb.loadUrl(url)
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Pending file-chooser callback shared with MyWebViewClient; it is non-null only between
     * launching the chooser and receiving its result.
     */
    var uploadMessage: ValueCallback<Array<Uri>?>? = null
    companion object{
        /**
         * Request code that ties the chooser launched in MyWebViewClient to the result handled in
         * onActivityResult.
         */
        val REQUEST_SELECT_FILE = 100
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_SELECT_FILE) {
            // A result that arrives with no pending callback is dropped.
            if (uploadMessage == null) return
            // parseResult turns the chooser's result into URIs, or into null when the user
            // cancels, which tells the page that no file was chosen.
            uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            // Cleared so the next chooser request starts fresh and this callback is never invoked
            // twice.
            uploadMessage = null
        }
    }
    /**
     * Extends WebChromeClient and overrides only the file-chooser hook, writing the pending
     * callback into the owning activity.
     */
    class MyWebViewClient(val myActivity: WebFormActivity) : WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>?>?,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Double check that we don't have any existing callbacks
            if (myActivity.uploadMessage != null) {
                // An older request that is still waiting is answered with null, which cancels it
                // before the new callback replaces it.
                myActivity.uploadMessage!!.onReceiveValue(null)
                myActivity.uploadMessage = null
            }
            myActivity.uploadMessage = filePathCallback
            // createIntent builds the chooser intent from the page's accept types and options.
            val intent = fileChooserParams.createIntent()
            try {
                myActivity.startActivityForResult(intent, REQUEST_SELECT_FILE)
            } catch (e: ActivityNotFoundException) {
                // With no app to handle the intent, the callback is dropped and false is returned,
                // so the WebView does not wait on it.
                myActivity.uploadMessage = null
                Toast.makeText(myActivity, "Cannot open file chooser", Toast.LENGTH_LONG).show()
                return false
            }
            // True tells the WebView that this callback will be answered later through
            // onActivityResult.
            return true
        }

    }
}
