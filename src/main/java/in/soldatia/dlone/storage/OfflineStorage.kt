package `in`.soldatia.dlone.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file kept for upload (or downloaded), one row of OFFLINE_STORAGE. OfflineStorageDao's SQL names
 * the sync flag synedStatus and the download id offlineId, so those two columns carry those names.
 */
@Entity(tableName = "OFFLINE_STORAGE")
class OfflineStorage {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var offlineUrl: String? = null
    var offlinePath: String? = null
    var fileSize: Float = 0f

    /** Java callers use isSyncedStatus()/setSyncedStatus(), Kotlin callers syncedStatus. */
    @ColumnInfo(name = "synedStatus")
    @get:JvmName("isSyncedStatus")
    var syncedStatus: Boolean = false
    var fileType: Int = 0
    var downloadStatus: Int = 0
    var creationTime: String? = null
    var fileName: String? = null

    @ColumnInfo(name = "offlineId")
    var downloadId: Long = 0
    var progress: Int = 0
}
