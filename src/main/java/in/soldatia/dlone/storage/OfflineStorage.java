package in.soldatia.dlone.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A file kept for upload (or downloaded), one row of OFFLINE_STORAGE. OfflineStorageDao's SQL names
 * the sync flag synedStatus and the download id offlineId, so those two columns carry those names.
 * Java and Kotlin callers alike use the setters; Kotlin reads the sync flag as syncedStatus.
 */
@Entity(tableName = "OFFLINE_STORAGE")
public class OfflineStorage {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String offlineUrl;
    private String offlinePath;
    private float fileSize;
    @ColumnInfo(name = "synedStatus")
    private boolean syncedStatus;
    private int fileType;
    private int downloadStatus;
    private String creationTime;
    private String fileName;
    @ColumnInfo(name = "offlineId")
    private long downloadId;
    private int progress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    public void setOfflineUrl(String offlineUrl) {
        this.offlineUrl = offlineUrl;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSyncedStatus() {
        return syncedStatus;
    }

    /** The same flag under the name Kotlin callers read and write it by (syncedStatus). */
    @Ignore
    public boolean getSyncedStatus() {
        return syncedStatus;
    }

    public void setSyncedStatus(boolean syncedStatus) {
        this.syncedStatus = syncedStatus;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
