/*
 * Shows one course's study materials as a RecyclerView list. Each row picks its icon, tap action
 * and download action from the document type: Video, Audio, Images, or anything else handled as a
 * document. A tap opens the material from its stored offline path when the item is marked
 * downloaded; otherwise it streams from the document URL if a connection is available. With
 * storage write permission granted, the download button marks the item downloaded, gets a
 * destination path from createFolder and hands it to downloadFile, which queues the transfer with
 * the system DownloadManager and records it through OfflineStorageDao. Without that permission the
 * tap is passed to the host's PermissionListener.
 */
package in.soldatia.dlone.training.adapter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.training.models.CourseModel;
import in.soldatia.dlone.training.models.DocumentModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MaterialAdapter extends RecyclerView.Adapter {
    public static final String TAG = "MaterialAdapter";
    /**
     * The list belongs to the CourseModel passed in, so setting a download flag here changes that
     * model's documents in place.
     */
    private ArrayList<DocumentModel> documentList;
    /**
     * Set in onCreateViewHolder and then used by every click handler, so handlers only work after
     * at least one holder has been created.
     */
    private Context context;
    /**
     * Dereferenced without a null check whenever write permission is missing, so the host must set
     * it before such a tap can happen.
     */
    private PermissionListener permissionListener;
    /**
     * Obtained in onCreateViewHolder from the app database; downloadFile inserts one record
     * through it per queued transfer.
     */
    private OfflineStorageDao offlineStorageDao;
    /**
     * Written by createFolder and read by downloadFile, so createFolder must run just before each
     * downloadFile call for the stored record to carry the matching name.
     */
    String imageFileName;

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }


    /**
     * Keeps the course's document list itself rather than a copy, so getItemCount follows its
     * current size.
     */
    public MaterialAdapter(CourseModel courseModel) {
        this.documentList = courseModel.getDocumentList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflating parent's context is reused later to start activities, show toasts and
        // query permissions.
        context = parent.getContext();
        AppDatabase db = AppDatabase.getDatabase(context);
        offlineStorageDao = db.offlineStorageDao();

        View view = LayoutInflater.from(context).inflate(R.layout.single_row_course_matterial, parent, false);
        return new MaterialAdapter.MaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentModel documentModel = documentList.get(position);
        MaterialHolder materialHolder = (MaterialHolder) holder;
        materialHolder.fileName.setText(Utils.capitalize(documentModel.getDocumentName()));
        materialHolder.fileType.setText(Utils.capitalize(documentModel.getDocumentType()));

        // Any value other than 0 shows the downloaded icon, while the tap handlers below treat
        // only 1 as downloaded.
        if (documentModel.getIsDownloaded() == 0) {
            materialHolder.download.setImageResource(R.drawable.ic_download);

        } else {
            materialHolder.download.setImageResource(R.drawable.ic_downloaded);

        }

        if (documentModel.getDocumentType().equalsIgnoreCase("Video")) {
            materialHolder.fileImage.setImageResource(R.drawable.ic_course_multimedia);
            materialHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The offline copy is used only when the flag is 1, the path is non-empty and
                    // the file still exists on disk; otherwise playback falls back to streaming.
                    if (documentModel.getIsDownloaded() == 1 && !documentModel.getOfflinePath().isEmpty() && new File(documentModel.getOfflinePath()).exists()) {
                        intent.putExtra("online", false);
                        intent.putExtra("audioUrl", documentModel.getOfflinePath());
                        context.startActivity(intent);
                    } else if (CheckConnection.isConnectionAvailable(context)) {
                        intent.putExtra("online", true);
                        intent.putExtra("audioUrl", documentModel.getDocumentUrl());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, AppController.getLanguageHashMap().get("No_Internet_Connection"), Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Tapping anywhere on the row behaves like tapping the icon.
            materialHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialHolder.fileImage.performClick();
                }
            });
            materialHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The download branch does nothing on a second tap, because the flag is
                    // already 1 after the first.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (documentModel.getIsDownloaded() == 0) {
                            // The flag is set before the transfer is queued, so the icon switches
                            // on the following notifyDataSetChanged even though the file may not
                            // have arrived yet.
                            documentList.get(position).setIsDownloaded(1);
                            // The extension is everything from the last dot. For example,
                            // "clip.mp4" gives ".mp4". A URL with no dot gives index -1, and
                            // substring then throws StringIndexOutOfBoundsException.
                            String fileExtension = documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf("."));
                            String destinationFile = createFolder(documentModel.getDocumentType(), documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf(".")), "");
                            // The destination name is built from the document URL, but the bytes
                            // are fetched from getVideoUrl. Type code 3 labels the record as
                            // video.
                            downloadFile(context, new File(destinationFile), fileExtension, documentModel.getVideoUrl(), 3);
                            notifyDataSetChanged();
                        }
                    } else {
                        permissionListener.onPermissionClick(materialHolder.download);
                    }
                }
            });
        } else if (documentModel.getDocumentType().equalsIgnoreCase("Audio")) {
            materialHolder.fileImage.setImageResource(R.drawable.ic_training_audio);
            materialHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    // Unlike the video branch, there is no final else here, so with no offline
                    // file and no connection the tap does nothing.
                    if (documentModel.getIsDownloaded() == 1 && !documentModel.getOfflinePath().isEmpty() && new File(documentModel.getOfflinePath()).exists()) {
                        intent.putExtra("audioUrl", documentModel.getOfflinePath());
                        intent.putExtra("online", false);
                        context.startActivity(intent);
                    } else if (CheckConnection.isConnectionAvailable(context)) {
                        intent.putExtra("audioUrl", documentModel.getDocumentUrl());
                        intent.putExtra("online", true);
                        context.startActivity(intent);

                    }
                }
            });

            materialHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialHolder.fileImage.performClick();
                }
            });


            materialHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (documentModel.getIsDownloaded() == 0) {
                            documentList.get(position).setIsDownloaded(1);
                            String fileExtension = documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf("."));
                            String destinationFile = createFolder(documentModel.getDocumentType(), documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf(".")), "");
                            // Type code 1 labels the stored record as audio.
                            downloadFile(context, new File(destinationFile), fileExtension, documentModel.getDocumentUrl(), 1);
                            notifyDataSetChanged();
                        }
                    } else {
                        permissionListener.onPermissionClick(materialHolder.download);
                    }
                }
            });

        } else if (documentModel.getDocumentType().equalsIgnoreCase("Images")) {
            materialHolder.fileImage.setImageResource(R.drawable.ic_training_images);

            materialHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullScreenImage.class);
                    // An image set is stored as comma-separated offline paths and passed on as a
                    // String array. There is no file-existence check here, unlike video and audio.
                    if (documentModel.getIsDownloaded() == 1 && !documentModel.getOfflinePath().isEmpty()) {
                        intent.putExtra("online", false);
                        intent.putExtra("imageUrl", documentModel.getOfflinePath().split(","));
                        context.startActivity(intent);
                    } else if (CheckConnection.isConnectionAvailable(context)) {
                        intent.putExtra("online", true);
                        intent.putExtra("imageUrl", documentModel.getDocumentUrl().split(","));
                        context.startActivity(intent);
                    }
                }
            });

            materialHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialHolder.fileImage.performClick();
                }
            });


            materialHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (documentModel.getIsDownloaded() == 0) {
                            documentList.get(position).setIsDownloaded(1);
                            // A document URL holding several comma-separated image URLs is queued
                            // as one download per URL.
                            if (documentModel.getDocumentUrl().contains(",")) {
                                String urls[] = documentModel.getDocumentUrl().split(",");
                                for (int i = 0; i < urls.length; i++) {
                                    String fileExtension = urls[i].substring(urls[i].lastIndexOf("."));
                                    // The loop index becomes the name suffix. For example, three
                                    // URLs queued in the same second get names ending in _0, _1
                                    // and _2, which keeps them distinct.
                                    String destinationFile = createFolder(documentModel.getDocumentType(), urls[i].substring(urls[i].lastIndexOf(".")), i + "");
                                    // Type code 2 labels each stored record as an image.
                                    downloadFile(context, new File(destinationFile), fileExtension, urls[i], 2);
                                }
                                notifyDataSetChanged();
                            } else {
                                String fileExtension = documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf("."));
                                String destinationFile = createFolder(documentModel.getDocumentType(), documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf(".")), "");
                                downloadFile(context, new File(destinationFile), fileExtension, documentModel.getDocumentUrl(), 2);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        permissionListener.onPermissionClick(materialHolder.download);
                    }

                }
            });

        } else {
            materialHolder.fileImage.setImageResource(R.drawable.ic_course_doc);
            materialHolder.fileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The stored file is opened with a VIEW intent through the app's FileProvider,
                    // so the choice of app is left to the system.
                    if (documentModel.getIsDownloaded() == 1 && !documentModel.getOfflinePath().isEmpty()) {
                        Intent target = new Intent(Intent.ACTION_VIEW,
                                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(documentModel.getOfflinePath())));
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(target);

                    } else if (CheckConnection.isConnectionAvailable(context)) {
                        // With a connection but no offline copy, the remote URL itself is handed
                        // to a VIEW intent.
                        Intent target = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(documentModel.getDocumentUrl()));
                        context.startActivity(target);
                    } else {
                        Toast.makeText(context, AppController.getLanguageHashMap().get("No_Internet_Connection"), Toast.LENGTH_LONG).show();
                    }
                }
            });

            materialHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialHolder.fileImage.performClick();
                }
            });

            materialHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (documentModel.getIsDownloaded() == 0) {
                            documentList.get(position).setIsDownloaded(1);
                            String fileExtension = documentModel.getDocumentUrl().substring(documentModel.getDocumentUrl().lastIndexOf("."));
                            String destinationFile = createFolder(documentModel.getDocumentType(), fileExtension, "");
                            // Type code 4 labels the stored record as a generic document.
                            downloadFile(context, new File(destinationFile), fileExtension, documentModel.getDocumentUrl(), 4);
                            notifyDataSetChanged();
                        }
                    } else {
                        permissionListener.onPermissionClick(materialHolder.download);
                    }
                }
            });

        }
    }

    /**
     * Queues a download of documentUrl into pathFile and saves an OfflineStorage row with the name
     * from the last createFolder call, a timestamp, status 0, the source URL, the absolute path,
     * the caller's type code and the DownloadManager id.
     */
    private void downloadFile(Context context, File pathFile, String fileExtension, String documentUrl, int storageType) {
        DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(documentUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // A notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(pathFile));
        // The id returned by enqueue is kept in the record so the transfer can later be matched to
        // this row.
        Long id=  downloadmanager.enqueue(request);

        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setFileName(imageFileName);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        // Status 0 is stored at enqueue time, before DownloadManager reports any progress.
        offlineStorage.setDownloadStatus(0);
        offlineStorage.setOfflineUrl(documentUrl);
        offlineStorage.setOfflinePath(pathFile.getAbsolutePath());
        offlineStorage.setFileType(storageType);
        offlineStorage.setDownloadId(id);
        offlineStorageDao.insert(offlineStorage);
    }

    /**
     * Builds the destination path DLONE/Download/<type
     * folder>/<prefix>_<timestamp>_<imageCount><ext> under the public DCIM directory, creating
     * missing folders on the way. It also sets imageFileName as a side effect.
     */
    private String createFolder(String documentType, String fileExtension, String imageCount) {
        final File path =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);

        File rootFile = new File(path, "DLONE");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File downloadFile = new File(rootFile, "Download");
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        // The timestamp has second resolution, so two single-file downloads of the same type
        // started in the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File trainingFile = null;

        if (documentType.equalsIgnoreCase("Video")) {
            trainingFile = new File(downloadFile, "Video");
            // Videos and audio always get a fixed .mp4 or .mp3 extension whatever the URL ends
            // with. Documents and images keep the extension passed in.
            imageFileName = "VID_" + timeStamp + "_" + imageCount + ".mp4";
        } else if (documentType.equalsIgnoreCase("Audio")) {
            trainingFile = new File(downloadFile, "AUDIO");
            imageFileName = "AUD_" + timeStamp + "_" + imageCount + ".mp3";
        } else if (documentType.equalsIgnoreCase("Document")) {
            trainingFile = new File(downloadFile, "Document");
            imageFileName = "DOC_" + timeStamp + "_" + imageCount + fileExtension;
        } else {
            trainingFile = new File(downloadFile, "Images");
            imageFileName = "IMG_" + timeStamp + "_" + imageCount + fileExtension;
        }
        if (!trainingFile.exists()) {
            trainingFile.mkdirs();
        }

        return new File(trainingFile, imageFileName).getAbsolutePath();
    }

    /**
     * Starts another installed app by package name. If no launch intent exists, it sends a VIEW
     * intent built from that package name. Nothing in this adapter calls it.
     */
    private void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Bring user to the market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding only sets text, icons and
     * listeners.
     */
    class MaterialHolder extends RecyclerView.ViewHolder {
        private TextView fileName, fileType;
        private ImageView fileImage, download;
        private RelativeLayout parent;

        MaterialHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            fileType = itemView.findViewById(R.id.file_type);
            fileImage = itemView.findViewById(R.id.file_image);
            parent = itemView.findViewById(R.id.parent);
            download = itemView.findViewById(R.id.downloadBtn);

        }
    }


    /**
     * Implemented by the host to request storage permission; it receives the tapped download
     * button.
     */
    public interface PermissionListener {
        void onPermissionClick(ImageView imageView);
    }

}
