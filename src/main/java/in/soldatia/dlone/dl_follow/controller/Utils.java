package in.soldatia.dlone.dl_follow.controller;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import in.soldatia.dlone.dl_follow.storage.AppDatabase;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceModel;
import in.soldatia.dlone.dl_follow.storage.workers.AttendanceWorker;
import in.soldatia.dlone.dl_follow.storage.workers.ResetAttendance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the attendance module, and the starters of its two workers.
 */
public class Utils {

    private static final String DISPLAY_FORMAT = "dd-MMM-yyyy";

    /**
     * Today as shown on the punch screen, e.g. "Wednesday, 31 Jan 2024".
     */
    public static String getDate() {
        return new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimestamp() {
        return in.soldatia.dlone.controller.Utils.getTimestamp();
    }

    public static String getLocalIpAddress() {
        return in.soldatia.dlone.controller.Utils.getLocalIpAddress();
    }

    /**
     * Today as "dd-MMM-yyyy", e.g. "31-Jan-2024".
     */
    public static String getDateInDisplayFormat() {
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * A server date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") as "dd-MMM-yyyy".
     */
    public static String getDateInDisplayFormatFromTimeStamp(String timestamp) {
        return in.soldatia.dlone.controller.Utils.setDateInDisplayMode(timestamp);
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeStampFromTimeMillis(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(timeMillis));
    }

    /**
     * Keeps the punch and queues AttendanceWorker, which posts every kept punch once online.
     */
    public static void storeAttendanceData(Context context, AttendanceModel attendanceModel) {
        AppDatabase.getDatabase(context).getAttendanceDao().insert(attendanceModel);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest attendanceWorker = new OneTimeWorkRequest.Builder(AttendanceWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueue(attendanceWorker);
    }

    /**
     * Queues ResetAttendance, which makes the next punch an in-punch when the last one was not
     * today.
     */
    public static void resetAttendance(Context context) {
        OneTimeWorkRequest resetWorker = new OneTimeWorkRequest.Builder(ResetAttendance.class)
                .build();
        WorkManager.getInstance(context).enqueue(resetWorker);
    }
}
