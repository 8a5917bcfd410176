package in.soldatia.dlone.dl_follow.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The attendance module's own preferences: which punch comes next and the day attendance was last
 * reset. Token and language stay in the app's controller SessionManager.
 */
public class SessionManager {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private static final String PREF_NAME = "dlFollow";

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void clearData() {
        editor.clear();
        editor.commit();
    }

    /**
     * 0 when the next punch is an in-punch (also before any punch), 1 when it is an out-punch.
     */
    public int getAttendanceType() {
        return pref.getInt("attendanceType", 0);
    }

    public void setAttendanceType(int type) {
        editor.putInt("attendanceType", type);
        editor.commit();
    }

    /**
     * The day (Utils.getDateInDisplayFormat) of the last punch or reset; "" before any.
     */
    public String getLastResetDate() {
        return pref.getString("lastResetDate", "");
    }

    public void setLastResetDate(String date) {
        editor.putString("lastResetDate", date);
        editor.commit();
    }
}
