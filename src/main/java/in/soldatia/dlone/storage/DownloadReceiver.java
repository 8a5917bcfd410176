/*
 * Marks a finished DownloadManager download as synced in OFFLINE_STORAGE. It finds the row by the
 * download id stored as offlineId and records the file's size in KB.
 */
package in.soldatia.dlone.storage;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        {
            // This is -1 when the broadcast carries no id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("Download Completed",downloadId+"");
            OfflineStorageDao offlineStorageDao= AppDatabase.getDatabase(context).offlineStorageDao();
            OfflineStorage offlineStorage = offlineStorageDao.getOfflineStorageByOfflineId(downloadId);
            // every download of the app ends here, also those no row logs (the health card's share download)
            if (offlineStorage == null) return;
            offlineStorage.setSyncedStatus(true);
            File file = new File(offlineStorage.getOfflinePath());
            // Integer division truncates, so 1535 bytes gives 1 KB; File.length() is 0 for a
            // missing file.
            long fileSize=file.length()/1024;
            // The whole-KB long is turned into a float through its decimal string.
            offlineStorage.setFileSize(Float.parseFloat(String.valueOf(fileSize)));
            offlineStorageDao.updateOfflineStorage(offlineStorage);
        }
    }
}
