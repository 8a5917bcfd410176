/*
 * Uploads one file recorded for offline sync to S3 and keeps its row in the offline storage table
 * up to date. The input data gives the file name, paths, extension and type. Images (not .mp3 or
 * .mp4, with an empty or "image" type) are first compressed, and GPS EXIF from the image path is
 * copied onto the compressed file. The transfer listener writes progress percentages into the
 * matching row, sets its synced flag on completion, and restarts the upload on error up to a fixed
 * count. doWork returns retry only when the prepare step throws IOException; otherwise it returns
 * success once the upload has started.
 */
package in.soldatia.dlone.network;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;
import java.io.IOException;

public class ImageUploadWorkers extends Worker {
    /**
     * Keys read from the worker's input Data; the code that enqueues this work must use the same
     * strings.
     */
    private String KEY_IMAGE_NAME = "KEY_IMAGE_NAME";
    private String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    private String KEY_EXTENSION = "KEY_EXTENSION";
    private String KEY_FILE_TYPE = "KEY_FILE_TYPE";
    private String KEY_MAIN_IMAGE_PATH = "KEY_MAIN_IMAGE_PATH";
    private final String KEY = "YOUR_AWS_ACCESS_KEY";
    private Context context;
    private SessionManager sessionManager;
    private OfflineStorageDao offlineStorageDao;
    /**
     * Key prefix; doWork replaces it according to APP_MODE and leaves "uploads/" when no mode
     * matches.
     */
    private String bucketName = "uploads/";
    /**
     * Read in the constructor and used only to find the offline row.
     */
    private String fileName = "";
    /**
     * A missing extension becomes "", and since every name contains "", the row is then looked up
     * by fileName alone.
     */
    private String fileExtenstion = "";
    /**
     * Set when the try block in uploadWithTransferUtility throws IOException; makes doWork ask
     * WorkManager to retry.
     */
    private boolean compressFailed = false;
    /**
     * A failed upload is started again until this many attempts have failed. The row then stays
     * unsynced, and a long press on it in the offline logs uploads it again.
     */
    private static final int MAX_UPLOAD_ATTEMPTS = 3;
    /**
     * Counts errors across restarts started from onError, shared by every nested upload of this
     * worker instance.
     */
    private int uploadAttempts = 0;

    public ImageUploadWorkers(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);
        offlineStorageDao = AppDatabase.getDatabase(context).offlineStorageDao();

        fileName = getInputData().getString(KEY_IMAGE_NAME);
        fileExtenstion = getInputData().getString(KEY_EXTENSION);
        if (fileExtenstion == null) {
            fileExtenstion = "";
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("Image path url ",getInputData().getString(KEY_IMAGE_PATH)+" ");
        if(AppController.APP_MODE == Constants.PRODUCTION){
            bucketName = "Production/";
        }else if(AppController.APP_MODE == Constants.QUALITY){
            bucketName = "Quality/";
        }else if(AppController.APP_MODE == Constants.DEVELOPMENT){
            bucketName = "uploads/";
        }
        // Returns once the transfer is started; the listener callbacks come later, so success here
        // means started, not finished.
        uploadWithTransferUtility(getInputData().getString(KEY_IMAGE_PATH),getInputData().getString(KEY_MAIN_IMAGE_PATH));
        if (compressFailed) {
            return Result.retry();
        }
        return Result.success();
    }

    /**
     * path is read for GPS and is uploaded unchanged for non-images; mainpath is the file
     * compressed for images. The S3 key is prefix + image name + extension, e.g. "Production/" +
     * "abc" + ".jpg" gives "Production/abc.jpg".
     */
    private void uploadWithTransferUtility(String path,String mainpath) {
        String extension = getInputData().getString(KEY_EXTENSION);
        // An empty or missing extension defaults to ".jpg" for the S3 key only. The row lookups
        // below use the input value as given ("" when missing).
        if(TextUtils.isEmpty(extension)){
            extension = ".jpg";
        }
        // Each attempt builds a new client and TransferUtility from the session's current
        // credentials.
        AWSCredentials credentials = new BasicAWSCredentials(sessionManager.getAWSKey(), sessionManager.getAWSSecret());
        ClientConfiguration configuration = new ClientConfiguration();
        // In the AWS SDK a socket timeout of 0 means no timeout.
        configuration.setSocketTimeout(0);
        AmazonS3Client s3 = new AmazonS3Client(credentials, configuration);

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(s3)
                        .build();
        // after build(), which sets the configuration's region (and so S3's own endpoint) on the client
        AppController.useBackend(s3);
        Log.e("Image name ",getInputData().getString(KEY_IMAGE_NAME));
        try {
            File uploadFile = new File(path);
            // Audio and video extensions, and any file type other than image, skip compression and
            // upload the file at path.
            if(!extension.equals(".mp3") && !extension.equals(".mp4") && (TextUtils.isEmpty(getInputData().getString(KEY_FILE_TYPE)) || getInputData().getString(KEY_FILE_TYPE).equalsIgnoreCase("image"))) {
                // Read before compressing so the coordinates can be written onto the compressed
                // file.
                Location loc = exif2Loc(path);
                uploadFile = new Compressor(context)
                        .compressToFile(new File(mainpath));
                if(loc != null) {
                    Utils.loc2Exif(uploadFile.getAbsolutePath(),loc.getLatitude(),loc.getLongitude());
                    // Re-read only so the written coordinates are logged.
                    exif2Loc(uploadFile.getAbsolutePath());
                }
                // Size in KiB for the log, e.g. 245760 bytes gives 240.
                int file_size = Integer.parseInt(String.valueOf(uploadFile.length()/1024));
                Log.e("Compressed File Size ", file_size+"");
            }
            TransferObserver uploadObserver =
                    transferUtility.upload(bucketName + getInputData().getString(KEY_IMAGE_NAME) + extension,uploadFile);

            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState s) {
                    // Other states leave the row unchanged.
                    if (TransferState.COMPLETED == s) {
                        Log.e("File Name: ", fileName);
                        Log.e("File Name: ", fileExtenstion);
                        OfflineStorage offlineStorage;
                        // A stored name that already contains the extension is looked up as is;
                        // otherwise the extension is appended, so "abc" with ".jpg" looks up
                        // "abc.jpg".
                        if (fileName.contains(fileExtenstion)) {
                            offlineStorage = offlineStorageDao.getOfflineStorageByName(fileName);
                        } else {
                            offlineStorage = offlineStorageDao.getOfflineStorageByName(fileName + fileExtenstion);
                        }
                        Log.e("Offline Storage", new Gson().toJson(offlineStorage));
                        if (offlineStorage != null) {
                            offlineStorage.setProgress(100);
                            offlineStorage.setSyncedStatus(true);
                            offlineStorageDao.update(offlineStorage);
                            Log.e("update Successfully ", "");
                            Log.e("After update Data ", new Gson().toJson(offlineStorage));
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long current, long total) {
                    // Percentage from bytes, e.g. 512 of 2048 gives 25; with current and total
                    // both 0 the float division is NaN and the cast gives 0.
                    int done = (int) ((float) current / total * 100.0F);
                    Log.d("Image  Upload Worker", "UPLOAD - - ID: " + id + ", percent done =" + done);
                    OfflineStorage offlineStorage;
                    Log.e("File Name: ", fileName);
                    if (fileName.contains(fileExtenstion)) {
                        offlineStorage = offlineStorageDao.getOfflineStorageByName(fileName);
                    } else {
                        offlineStorage = offlineStorageDao.getOfflineStorageByName(fileName + fileExtenstion);
                    }
                    Log.e("Offline Storage", new Gson().toJson(offlineStorage));
                    if(offlineStorage != null) {
                        offlineStorage.setProgress(done);
                        offlineStorageDao.update(offlineStorage);
                        Log.e("Progress update Data ", new Gson().toJson(offlineStorage));
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    Log.d("Image Upload Worker", "UPLOAD ERROR - - ID: " + id + " - - EX: " + ex.getMessage());
                    // An error starts a new upload from the same input data, up to
                    // MAX_UPLOAD_ATTEMPTS attempts in all.
                    if (++uploadAttempts < MAX_UPLOAD_ATTEMPTS) {
                        uploadWithTransferUtility(getInputData().getString(KEY_IMAGE_PATH),getInputData().getString(KEY_MAIN_IMAGE_PATH));
                    }
                }
            });
            // Logs only if the transfer has already completed by the time upload() returns;
            // otherwise the listener handles completion.
            if (uploadObserver.getState() == TransferState.COMPLETED) {
                Log.d("Image  Upload Worker", "UPLOAD Completed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            compressFailed = true;
        }
    }

    /**
     * Returns null when the file can't be read or a coordinate fails to parse, since dms2Dbl then
     * gives 999 and anything above 180 is rejected. A reference containing "S" makes the latitude
     * negative, and one containing "W" makes the longitude negative.
     */
    public Location exif2Loc(String pathName) {
        Location loc = null;
        double lat,lng,latNS,lngEW;
        String sLAT,sLAT_REF,sLNG,sLNG_REF;
        try {
            ExifInterface ei = new   ExifInterface(pathName);
            sLAT = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            sLNG = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            sLAT_REF = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            sLNG_REF = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch(IOException e) {
            return loc;
        }
        lat = dms2Dbl(sLAT);
        if(lat > 180) return loc;
        lng = dms2Dbl(sLNG);
        if(lng > 180) return loc;
        latNS = sLAT_REF.contains("S") ? -lat : lat;
        lngEW = sLNG_REF.contains("W") ? -lng : lng;
        loc = new Location("exif");
        loc.setLatitude(latNS);
        loc.setLongitude(lngEW);
        Log.e("Lat : " + loc.getLatitude(), " LNG : " + loc.getLongitude());
        return loc;
    }

    // Parse "deg/1,min/1,sec/1" to decimal degrees; 999 if parsing fails
    double dms2Dbl(String sDMS) {
        double dRV = 999, dent;
        try {
            // Each of the three parts is a rational, e.g. "12/1,30/1,36/1" gives 12 + 30/60 +
            // 36/3600 = 12.51. A null attribute throws inside the try and 999 is returned, but a
            // failure after the degrees part has parsed returns the sum so far.
            String[] sDMSs1 = sDMS.split(",", 3);
            String s1 = sDMSs1[0];
            String[] sDMSs2 = s1.split("/", 2);
            dRV = new Double(sDMSs2[0])/new Double(sDMSs2[1]);
            String s2 = sDMSs1[1];
            sDMSs2 = s2.split("/", 2);
            dent = new Double(sDMSs2[0])/new Double(sDMSs2[1]);
            dRV += dent/60;
            String s3 = sDMSs1[2];
            sDMSs2 = s3.split("/", 2);
            dent = new Double(sDMSs2[0])/new Double(sDMSs2[1]);
            dRV += dent/3600;
        }catch (Exception e){
            e.printStackTrace();
        }
        return dRV;
    }
}
