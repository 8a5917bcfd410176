/*
 * Defines the app's single Room database. The annotation lists every table's entity class and
 * attaches Converters for list-valued columns, and Room supplies a body for each abstract DAO
 * getter. Callers get the shared instance through getDatabase, which builds it on first use and
 * returns the same object afterwards; the storage workers in this package reach their DAOs that
 * way. The schema is at version 1 with no migrations, and the builder uses destructive fallback,
 * so a later version bump without a Migration clears and recreates the tables.
 */
package in.soldatia.dlone.survey.storage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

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
 * Each class listed here becomes a table, so adding or changing one changes the schema and needs a
 * higher version. With the destructive fallback below, that higher version wipes the stored data.
 * exportSchema is false, so no schema JSON is written.
 */
@Database(entities = {
        in.soldatia.dlone.household.models.BeneficiaryModel.class,
        in.soldatia.dlone.household.models.HouseHoldModel.class,
        in.soldatia.dlone.household.storage.CountryEntity.class,
        in.soldatia.dlone.household.storage.StateEntity.class,
        in.soldatia.dlone.household.storage.DistrictEntity.class,
        in.soldatia.dlone.household.storage.BlockEntity.class,
        in.soldatia.dlone.household.storage.PanchayatEntity.class,
        in.soldatia.dlone.household.storage.VillageEntity.class,
        in.soldatia.dlone.storage.OfflineStorage.class,
        in.soldatia.dlone.models.Language.class,
        in.soldatia.dlone.models.SetId.class,
        in.soldatia.dlone.models.Group.class,
        in.soldatia.dlone.models.Modules.class,
        in.soldatia.dlone.models.Relation.class,
        in.soldatia.dlone.models.DocumentType.class,
        in.soldatia.dlone.models.EducationType.class,
        in.soldatia.dlone.survey.model.ProjectModel.class,
        in.soldatia.dlone.survey.storage.SurveyResponseEntity.class,
        in.soldatia.dlone.survey.model.ReferenceType.class,
        in.soldatia.dlone.survey.model.IndividualSurveyCount.class,
        in.soldatia.dlone.survey.model.ConsumerSurveyCount.class,
        in.soldatia.dlone.survey.model.CommunitySurveyCount.class,
        in.soldatia.dlone.community.models.Community.class,
        in.soldatia.dlone.community.models.Beneficiary.class,
        in.soldatia.dlone.community.models.CommunityAttendanceData.class,
        in.soldatia.dlone.community.models.CommunityBeneficiaryCount.class,
        in.soldatia.dlone.community.models.CommunityLimitCount.class,
        in.soldatia.dlone.community.models.CommunityDocument.class,
        in.soldatia.dlone.community.models.CommunityOccupation.class,
        in.soldatia.dlone.community.models.CommunityType.class,
        in.soldatia.dlone.community.models.CustomDropDownOne.class,
        in.soldatia.dlone.community.models.CustomDropDownTwo.class,
        in.soldatia.dlone.community.models.Customer.class,
        in.soldatia.dlone.training_attendance.models.Training.class,
        in.soldatia.dlone.training_attendance.models.Course.class,
        in.soldatia.dlone.training_attendance.models.Trainer.class,
        in.soldatia.dlone.training_attendance.models.TrainingWorkforce.class,
        in.soldatia.dlone.training_attendance.models.TrainingAttendanceData.class,
        in.soldatia.dlone.farm_module.models.FarmUnit.class,
        in.soldatia.dlone.interaction.models.ChatMessageModel.class,
        in.soldatia.dlone.sales_module.models.CartModel.class,
        in.soldatia.dlone.event_handling.model.EventType.class,
        in.soldatia.dlone.beats_plan_visit.model.SetVisitModel.class,
        in.soldatia.dlone.spotsale.model.ProductModel.class,
        in.soldatia.dlone.beats_plan_visit.model.PurposeModel.class,
        in.soldatia.dlone.sales_order.models.SalesCartModel.class,
        in.soldatia.dlone.sales_order.models.CancelReason.class
}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // Room generates the body of each abstract DAO getter; callers reach them through the instance
    // returned by getDatabase.
    public abstract SurveyDao surveyDao();

    public abstract SurveyResponseDao responseDao();

    public abstract ReferenceDao referenceDao();

    public abstract SurveyCountDao surveyCountDao();

    public abstract AreaDao areaDao();

    public abstract EducationDao educationDao();

    public abstract OfflineDataDao offlineDataDao();

    // Shared singleton; volatile so a thread that sees it non-null also sees the fully built
    // database, which the double-checked lock in getDatabase relies on.
    private static volatile AppDatabase INSTANCE;

    // Name of the SQLite database file on the device; changing it makes the app open a new, empty
    // database.
    private static final String DATABASE_NAME = "DL_ONE";


    // Returns the shared database, building it on the first call. The outer null check skips the
    // lock once the instance exists. The inner check, inside the lock, stops two threads that both
    // saw null from each building one.
    public static AppDatabase getDatabase(final Context context) {

        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the singleton does not keep the caller's
                    // activity or service alive. Destructive fallback drops and recreates all
                    // tables when the stored version differs and no Migration is given.
                    // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                    // throwing.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),

                            AppDatabase.class, DATABASE_NAME).fallbackToDestructiveMigration().allowMainThreadQueries()

                            .build();

                }

            }

        }

        return INSTANCE;

    }

    // Further DAO getters, declared after getDatabase but reached the same way through the shared
    // instance.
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
