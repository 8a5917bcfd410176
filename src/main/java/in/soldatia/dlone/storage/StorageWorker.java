/*
 * Background job that saves one file record. It reads the JSON under the input key "offline",
 * turns it into an OfflineStorage with Gson and inserts it, replacing any row with the same
 * primary key.
 */
package in.soldatia.dlone.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import in.soldatia.dlone.survey.storage.AppDatabase;

public class StorageWorker extends Worker {
    OfflineStorageDao offlineStorageDao;
    public StorageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        offlineStorageDao = AppDatabase.getDatabase(context).offlineStorageDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Store the offline record passed in the input data.
        Data data = getInputData();
        Gson gson=new Gson();
        String offline=data.getString("offline");
        // JSON names must match OfflineStorage's field names; Gson skips names it does not know.
        OfflineStorage offlineStorage=gson.fromJson(offline,OfflineStorage.class);
        offlineStorageDao.insert(offlineStorage);
        // The whole table is read only to be logged.
        OfflineStorage[] offlineStorages = offlineStorageDao.getOfflineData();
      Log.i("Saved Data ",new Gson().toJson(offlineStorages));
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
