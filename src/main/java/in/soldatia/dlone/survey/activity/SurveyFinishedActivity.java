/*
 * Shows the closing screen after a survey is submitted and records the completion in the local
 * count tables. onCreate reads the survey, sub-survey and beneficiary IDs and the survey type from
 * the launching intent. It then raises or creates one counter row: one per sub-survey and
 * beneficiary pair for Consumer, one shared row per sub-survey for the five community types, and
 * one individual row per sub-survey for any other type. The screen then shows a thanks line, the
 * server's exit message or a default text, and a button that closes it.
 */
package in.soldatia.dlone.survey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.survey.model.CommunitySurveyCount;
import in.soldatia.dlone.survey.model.ConsumerSurveyCount;
import in.soldatia.dlone.survey.model.IndividualSurveyCount;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyCountDao;

/* Final Activity to display when the Survey was  successfully completed */

public class SurveyFinishedActivity extends AppCompatActivity {

    /**
     * Stays empty when no intent is present; the extra may also set it to null, which the isEmpty
     * check below handles.
     */
    private String exitMessage = "";

    private Long subSurveyId;
    private Long beneficiaryId;
    private Long surveyId;
    private String surveyType = "";

    private SurveyCountDao surveyCountDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_response);

        AppDatabase appDatabase = AppDatabase.getDatabase(this);
        surveyCountDao = appDatabase.surveyCountDao();

        Intent intent = getIntent();
        if (intent != null) {
            exitMessage = intent.getStringExtra("surveyExitMessage");
            // Missing ID extras default to -1, in which case a counter row is keyed on -1.
            subSurveyId = intent.getLongExtra("subSurveyId", -1L);
            // The type extra must be present, because equalsIgnoreCase is called on it below
            // without a null check.
            surveyType = intent.getStringExtra("surveyTypeName");
            beneficiaryId = intent.getLongExtra("beneficiaryId", -1L);
            surveyId = intent.getLongExtra("surveyId", -1L);

            if (savedInstanceState != null) {
                // Recreated with saved state; this completion was already counted.
            } else if (surveyType.equalsIgnoreCase("Consumer")) {
                // Consumer counts are kept per pair of sub-survey and beneficiary; if the row for
                // sub-survey 5 and beneficiary 9 holds count 2, this completion makes it 3.
                ConsumerSurveyCount beneficiaryWiseRecord = surveyCountDao.getConsumerCount(subSurveyId, beneficiaryId);

                if (beneficiaryWiseRecord != null) {
                    int count = beneficiaryWiseRecord.getCount() + 1;
                    beneficiaryWiseRecord.setCount(count);
                    surveyCountDao.updateConsumerCount(beneficiaryWiseRecord);
                } else {
                    // The current time in milliseconds is the first constructor value of a new
                    // row, and the row's count starts at 1.
                    ConsumerSurveyCount consumerSurveyCount = new ConsumerSurveyCount(System.currentTimeMillis(), surveyId, subSurveyId, "Consumer", 1, beneficiaryId);
                    surveyCountDao.insertConsumerCount(consumerSurveyCount);
                }

            } else if (surveyType.equalsIgnoreCase("Community Institution") ||
                    surveyType.equalsIgnoreCase("Community Mohalla") ||
                    surveyType.equalsIgnoreCase("Community Individual") ||
                    surveyType.equalsIgnoreCase("Community Village") ||
                    surveyType.equalsIgnoreCase("Community Couple")) {
                // All five community types share one row per sub-survey, stored with the type
                // COMMUNITY.
                CommunitySurveyCount surveyCount = surveyCountDao.getCommunityCount(subSurveyId);

                if (surveyCount != null) {
                    int count = surveyCount.getCount() + 1;
                    surveyCount.setCount(count);
                    surveyCountDao.updateCommunityCount(surveyCount);
                } else {
                    CommunitySurveyCount communitySurveyCount = new CommunitySurveyCount(System.currentTimeMillis(), surveyId, subSurveyId, "COMMUNITY", 1);
                    surveyCountDao.insertCommunityCount(communitySurveyCount);
                }

            } else {

                // Any type not matched above, including an unknown one, is counted as an
                // individual survey for this sub-survey.
                IndividualSurveyCount individualSurveyCount = surveyCountDao.getIndividualCount(subSurveyId);
                if (individualSurveyCount == null) {
                    IndividualSurveyCount individualCount = new IndividualSurveyCount(System.currentTimeMillis(), surveyId, subSurveyId, "INDIVIDUAL", 1);
                    surveyCountDao.insertIndividualCount(individualCount);

                } else {
                    individualSurveyCount.setCount(individualSurveyCount.getCount() + 1);
                    surveyCountDao.updateIndividualCount(individualSurveyCount);
                }
            }
        }

        TextView thanksTextView = findViewById(R.id.thanks_text);
        TextView servertext = findViewById(R.id.response_text);
        Button finished = findViewById(R.id.finished);

        thanksTextView.setText(AppController.getLanguageHashMap().get("Thanks"));
        // A missing or empty exit message falls back to the localized Response_Text entry.
        if (TextUtils.isEmpty(exitMessage)) {
            servertext.setText(AppController.getLanguageHashMap().get("Response_Text"));
        } else {
            servertext.setText(exitMessage);
        }

        finished.setText(AppController.getLanguageHashMap().get("Finished"));

        finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only finishes this activity; no result is passed back.
                finish();
            }
        });
    }

}
