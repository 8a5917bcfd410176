package in.soldatia.dlone.survey.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import in.soldatia.dlone.beats_plan_visit.model.PurposeDao;
import in.soldatia.dlone.beats_plan_visit.model.SetVisitDao;
import in.soldatia.dlone.event_handling.storage.EventDao;
import in.soldatia.dlone.farm_module.models.FarmDao;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.EducationDao;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.interaction.storage.InteractionDao;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.sales_order.storage.SalesOrderCartDao;
import in.soldatia.dlone.spotsale.storage.ProductDao;
import in.soldatia.dlone.storage.CommunityDao;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.training_attendance.storage.TrainingAttendanceDao;

/**
 * The single Room database for the app. Every DAO accessor below is served from the one instance
 * that getDatabase builds.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract SurveyDao surveyDao();

    public abstract SurveyResponseDao responseDao();

    public abstract ReferenceDao referenceDao();

    public abstract SurveyCountDao surveyCountDao();

    public abstract AreaDao areaDao();

    public abstract EducationDao educationDao();

    public abstract OfflineDataDao offlineDataDao();

    private static AppDatabase INSTANCE;

    private static final String DATABASE_NAME = "DL_ONE";


    /**
     * Returns the process-wide instance and builds it on the first call. The application context
     * is used so the database never keeps a passed-in Activity alive.
     */
    public static AppDatabase getDatabase(final Context context) {

        if (INSTANCE == null) {
            // The null check is repeated inside the lock so two threads that both passed the first
            // check still build only one database.
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // A schema version change with no migration drops and recreates every table,
                    // so local data is lost. Main-thread queries are allowed, so DAO calls from
                    // the UI thread do not throw.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),

                            AppDatabase.class, DATABASE_NAME).fallbackToDestructiveMigration().allowMainThreadQueries()

                            .build();

                }

            }

        }

        return INSTANCE;

    }

    public abstract OfflineStorageDao offlineStorageDao();

    public abstract TrainingAttendanceDao trainingAttendanceDao();

    public abstract CommunityDao communityDao();

    public abstract FarmDao farmDao();

    public abstract InteractionDao interactionDao();

    public abstract CartDao cartDao();

    public abstract EventDao eventDao();

    public abstract SetVisitDao setVisitDao();

    public abstract ProductDao productDao();

    public abstract PurposeDao purposeDao();

    public abstract SalesOrderCartDao salesOrderCartDao();

}
