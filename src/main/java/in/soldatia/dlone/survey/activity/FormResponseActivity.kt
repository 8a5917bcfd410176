/*
 * Lists a survey's answers, passed in as a serialized SurveyAnswerModel list under the
 * formResponse extra, through FormResponseAdapter in a vertical RecyclerView, with a toolbar
 * titled from the app's language map.
 */
package `in`.soldatia.dlone.survey.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.adapter.FormResponseAdapter
import `in`.soldatia.dlone.survey.model.SurveyAnswerModel
import kotlinx.android.synthetic.main.activity_form_response.*

class FormResponseActivity : AppCompatActivity() {
    private var formResponse: ArrayList<SurveyAnswerModel>? = null
    private var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_response)
        val context: Context = this
        sessionManager = SessionManager(context)

        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("formResponse")) {
                // The cast is unchecked, so the extra must be an ArrayList of SurveyAnswerModel;
                // without the extra the list stays null and no adapter is attached.
                formResponse = intent.getSerializableExtra("formResponse") as ArrayList<SurveyAnswerModel>
                survey_response_list.layoutManager = LinearLayoutManager(context)
                val adapter = FormResponseAdapter(context, formResponse!!)
                survey_response_list.adapter = adapter
            }
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title is whatever the language map holds for the key Responses, so a missing key
        // leaves a null title.
        toolbar.title = AppController.getLanguageHashMap()["Responses"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Up navigation calls onBackPressed; every item, handled or not, returns true.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

}
