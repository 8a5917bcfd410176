/*
 * Shows the static survey layout and nothing else; the activity holds no state and handles no
 * input itself.
 */
package in.soldatia.dlone.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.soldatia.dlone.R;

public class StaticSurveyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_survey);
    }
}
