/*
 * Binds each OFFLINE_STORAGE row to a list row that shows a type icon, name, path, size, progress
 * and sync state. A tap opens the file in a viewer chosen by its type. A long press on an unsynced
 * row saves the row and queues an ImageUploadWorkers job that waits for a network connection. The
 * context and DAO come from the parent view in onCreateViewHolder, so they stay null until the
 * first row is created; the listeners and upload run only after a bind, when both are set.
 */
package in.soldatia.dlone.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;
import java.util.List;

public class OfflineLogsAdapter extends RecyclerView.Adapter<OfflineLogsAdapter.LogsHolder> {

    /**
     * The same instance the activity clears and refills; this class reads its elements and sets
     * one back after a long press.
     */
    private List<OfflineStorage> offlineStorageList;
    private Context context;
    private OfflineStorageDao offlineStorageDao;

    public OfflineLogsAdapter(List<OfflineStorage> offlineStorageList) {
        this.offlineStorageList = offlineStorageList;
    }

    @NonNull
    @Override
    public LogsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // Fetched again each time a holder is created.
        offlineStorageDao = AppDatabase.getDatabase(context).offlineStorageDao();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_offline_logs, parent, false);
        return new LogsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogsHolder holder, int position) {
        OfflineStorage offlineStorage = offlineStorageList.get(position);
        // file types: 1 audio, 3 video, 4 doc, anything else image
        if (offlineStorage.getFileType() == 4) {
            holder.fileTypeIV.setImageResource(R.drawable.ic_course_doc);
        } else if (offlineStorage.getFileType() == 1) {
            holder.fileTypeIV.setImageResource(R.drawable.ic_training_audio);
        } else if (offlineStorage.getFileType() == 3) {
            holder.fileTypeIV.setImageResource(R.drawable.ic_course_multimedia);
        } else {
            holder.fileTypeIV.setImageResource(R.drawable.ic_training_images);
        }
        holder.fileName.setText(offlineStorage.getFileName());
        holder.filePath.setText(offlineStorage.getOfflinePath());
        // For synced rows the branch below appends " Synced" to this size text.
        holder.fileSize.setText(offlineStorage.getFileSize() + "KB");
        holder.downloadProgress.setProgress(offlineStorage.getProgress());
        // Synced rows hide the status icon and label. Unsynced rows show a spinning syncing icon,
        // which is restarted on every bind.
        if (offlineStorage.isSyncedStatus()) {
            holder.syncStatusIV.setVisibility(View.GONE);
            holder.syncStatus.setVisibility(View.GONE);
            holder.fileSize.append(" Synced");

        } else {
            holder.syncStatusIV.setImageResource(R.drawable.ic_syncing);
            holder.syncStatusIV.setVisibility(View.VISIBLE);
            holder.syncStatus.setText("Syncing");
            holder.syncStatus.setVisibility(View.VISIBLE);
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
            holder.syncStatusIV.startAnimation(rotate);
        }
        holder.downloadPercentage.setText(offlineStorage.getProgress() + "%");
        // Both listeners capture this bind's offlineStorage and position; a rebind replaces them.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offlineStorage.getFileType() == 3) {
                    // Videos are passed under the "audioUrl" key, the same key the audio player
                    // gets, with online false for a local path.
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("online", false);
                    intent.putExtra("audioUrl", offlineStorage.getOfflinePath());
                    context.startActivity(intent);
                } else if (offlineStorage.getFileType() == 1) {
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("audioUrl", offlineStorage.getOfflinePath());
                    intent.putExtra("online", false);
                    context.startActivity(intent);
                } else if (offlineStorage.getFileType() == 4) {
                    try {
                        // Documents open in whatever app handles the file, handed on through the
                        // app's FileProvider, whose type comes from the extension. With no such
                        // app installed, or for a file outside the provider's folders (on a
                        // removable card), the tap does nothing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(offlineStorage.getOfflinePath())));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException | IllegalArgumentException ignore) {

                    }
                } else {
                    // Images go to the full-screen viewer as a one-element array of paths.
                    Intent intent = new Intent(context, FullScreenImage.class);
                    intent.putExtra("online", false);
                    intent.putExtra("imageUrl", new String[]{offlineStorage.getOfflinePath()});
                    context.startActivity(intent);
                }
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only unsynced rows are queued again; a long press on a synced row does nothing
                // but is still consumed.
                if (!offlineStorage.isSyncedStatus()) {

                    String mediaType = "image";
                    if (offlineStorage.getFileType() == 3) {
                        mediaType = "video";
                    } else if (offlineStorage.getFileType() == 1) {
                        mediaType = "audio";
                    } else if (offlineStorage.getFileType() == 4) {
                        mediaType = "doc";
                    }

                    // The row is written back to both the list and the table before queuing, so
                    // the stored state matches what is shown.
                    offlineStorage.setSyncedStatus(false);
                    offlineStorageList.set(position, offlineStorage);
                    offlineStorageDao.updateOfflineStorage(offlineStorage);
                    // The file name loses its extension ("photo.jpg" becomes "photo"), and the
                    // extension keeps its dot (".jpg"). A file name without a dot is kept whole,
                    // and a path without a dot gives an empty extension.
                    int nameDot = offlineStorage.getFileName().lastIndexOf(".");
                    int pathDot = offlineStorage.getOfflinePath().lastIndexOf(".");
                    upload(offlineStorage.getOfflinePath(), nameDot < 0 ? offlineStorage.getFileName() : offlineStorage.getFileName().substring(0, nameDot), pathDot < 0 ? "" : offlineStorage.getOfflinePath().substring(pathDot), mediaType);
                    // Rebinds the row so it shows the current state.
                    notifyItemChanged(position);
                }

                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return offlineStorageList.size();
    }

    /**
     * Uses the same input keys and network constraint as FileSyncWorker.upload, so both paths give
     * ImageUploadWorkers identical data. The path goes under both KEY_IMAGE_PATH and
     * KEY_MAIN_IMAGE_PATH.
     */
    private void upload(String path, String fileName, String extension, String mediaType) {
        Data dataTag = new Data.Builder().putString("KEY_IMAGE_PATH", path)
                .putString("KEY_IMAGE_NAME", fileName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", mediaType)
                .putString("KEY_MAIN_IMAGE_PATH", path)
                .build();

        // The job waits in WorkManager until a network is connected.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                .setInputData(dataTag)
                .setConstraints(constraints)
                .build();
        // Uses the context set in onCreateViewHolder.
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds only set values.
     */
    class LogsHolder extends RecyclerView.ViewHolder {

        private ImageView fileTypeIV, syncStatusIV;
        private TextView fileName, filePath, fileSize, syncStatus, downloadPercentage;
        private RelativeLayout parent;
        private ProgressBar downloadProgress;

        LogsHolder(@NonNull View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            fileTypeIV = itemView.findViewById(R.id.file_image);
            syncStatusIV = itemView.findViewById(R.id.sync_status);
            fileName = itemView.findViewById(R.id.file_name);
            filePath = itemView.findViewById(R.id.file_path);
            fileSize = itemView.findViewById(R.id.file_size);
            syncStatus = itemView.findViewById(R.id.sync_statuss);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            downloadPercentage = itemView.findViewById(R.id.download_percent);
        }
    }
}
