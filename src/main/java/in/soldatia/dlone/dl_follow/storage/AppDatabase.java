package in.soldatia.dlone.dl_follow.storage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import in.soldatia.dlone.dl_follow.storage.dao.AttendanceDao;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceModel;

/**
 * The attendance module's own Room database, holding the punches not yet posted.
 */
@Database(entities = {AttendanceModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    private static final String DATABASE_NAME = "DL_FOLLOW";

    public abstract AttendanceDao getAttendanceDao();

    /**
     * Returns the process-wide instance and builds it on the first call. Main-thread queries are
     * allowed: the punch screen and the worker's response listener use the DAO on the UI thread.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, DATABASE_NAME).fallbackToDestructiveMigration().allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
