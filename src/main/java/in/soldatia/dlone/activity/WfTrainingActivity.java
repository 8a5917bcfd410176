/*
 * Only shows the activity_wf_training layout; it reads no intent data and makes no requests.
 */
package in.soldatia.dlone.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.soldatia.dlone.R;

public class WfTrainingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_training);
    }
}
