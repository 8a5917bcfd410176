package in.soldatia.dlone.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.survey.storage.AppDatabase;

/**
 * Queues one upload job per file not yet marked synced. Success means the jobs were enqueued, not
 * that the files were uploaded.
 */
public class FileSyncWorker extends Worker {

    private Context context;
    private OfflineStorageDao offlineDataDao;

    public FileSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        offlineDataDao = AppDatabase.getDatabase(context).offlineStorageDao();
    }

    @NonNull
    @Override
    public Result doWork() {

        // Do the work here--in this case, upload the images.
        OfflineStorage[] offlineStorages = offlineDataDao.getOfflineDataBySyncState(false);
        Log.e("UnSynced Image ", offlineStorages.length + " Size");
        // An empty result enqueues nothing.
        for (int i = 0; i < offlineStorages.length; i++) {
            OfflineStorage offlineStorage = offlineStorages[i];

            // file types: 1 audio, 3 video, 4 doc, anything else image
            String mediaType = "image";
            if (offlineStorage.getFileType() == 3) {
                mediaType = "video";
            } else if (offlineStorage.getFileType() == 1) {
                mediaType = "audio";
            } else if (offlineStorage.getFileType() == 4) {
                mediaType = "doc";
            }
            // The extension keeps its dot, so "/x/photo.jpg" gives ".jpg"; a path without a dot
            // gives an empty extension. As in the long-press retry in OfflineLogsAdapter, the
            // file name is passed without its extension, which the upload adds back; a name
            // without a dot is kept whole.
            int nameDot = offlineStorage.getFileName().lastIndexOf(".");
            int pathDot = offlineStorage.getOfflinePath().lastIndexOf(".");
            upload(offlineStorage.getOfflinePath(), nameDot < 0 ? offlineStorage.getFileName() : offlineStorage.getFileName().substring(0, nameDot), pathDot < 0 ? "" : offlineStorage.getOfflinePath().substring(pathDot), mediaType);

        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    /**
     * Each job waits for any network connection. KEY_IMAGE_PATH and KEY_MAIN_IMAGE_PATH both carry
     * the same path.
     */
    private void upload(String path, String fileName, String extension, String mediaType) {
        Data dataTag = new Data.Builder().putString("KEY_IMAGE_PATH", path)
                .putString("KEY_IMAGE_NAME", fileName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", mediaType)
                .putString("KEY_MAIN_IMAGE_PATH", path)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                .setInputData(dataTag)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
    }
}
