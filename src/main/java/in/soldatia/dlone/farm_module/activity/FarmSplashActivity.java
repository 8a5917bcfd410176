/*
 * Shows a splash layout for three seconds, then opens FarmDashboardActivity and finishes itself.
 * The timer is cancelled in onDestroy, so leaving the splash early does not launch the dashboard.
 */
package in.soldatia.dlone.farm_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import in.soldatia.dlone.R;

public class FarmSplashActivity extends AppCompatActivity {

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_splash);
        // Only onFinish matters here; the one-second ticks do nothing.
        timer = new CountDownTimer(3000,1000){
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(FarmSplashActivity.this, FarmDashboardActivity.class));
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
