/*
 * Resets the stored attendance type to 0 and sends a local "reset" broadcast, unless the session's
 * last reset date is already today.
 */
package in.soldatia.dlone.dl_follow.storage.workers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.dl_follow.controller.Utils;

public class ResetAttendance extends Worker {
    public ResetAttendance(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        SessionManager sessionManager=new SessionManager(getApplicationContext());
        // Both sides are display-format date strings compared without case; any stored value other
        // than today's date, including an older day, lets the reset run.
        if(sessionManager.getLastResetDate().equalsIgnoreCase(Utils.getDateInDisplayFormat())) {
            Log.e("Attendance Reset ","Failure");
        }else {
            sessionManager.setAttendanceType(0);
            Log.e("Attendance Reset ","Success");
            // Only receivers registered with LocalBroadcastManager for the "reset" action in this
            // process receive it.
            Intent intent = new Intent("reset");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        return Result.success();
    }
}
