package in.soldatia.dlone.controller;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded files (e.g. the mediclaim PDF) are saved.
 */
public class FileUtils {

    /**
     * The app's own external files directory, or its internal files directory when no external
     * storage is available.
     */
    public static String getRootDirPath(Context context) {
        File dir = context.getApplicationContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getApplicationContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
