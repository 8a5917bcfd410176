/*
 * Stand-in for the PRDownloader library (package com.downloader), which cannot be had here
 * (not served by Maven Central). Written from its caller MediclaimActivity.kt, which calls
 * start(OnDownloadListener) and then reads File(dirPath, fileName) in onDownloadComplete().
 *
 * The download runs on a background thread with java.net.HttpURLConnection into a temporary file
 * next to the target, which is renamed to dirPath/fileName once complete; the listener is called
 * on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadRequest {
    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 20000;
    private static final int MAX_REDIRECTS = 5;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader-" + THREAD_COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download; the listener (may be null) hears back on the main thread. */
    public void start(final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Error error = run();
            if (listener == null) {
                return;
            }
            main.post(() -> {
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            });
        });
    }

    /** Downloads; returns null on success, else the error. */
    private Error run() {
        if (url == null || url.isEmpty()) {
            return new Error(false, true, 0, "no URL");
        }
        if (dirPath == null || fileName == null || fileName.isEmpty()) {
            return new Error(false, true, 0, "no target file");
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new Error(false, true, 0, "cannot create directory " + dirPath);
        }
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".part");

        HttpURLConnection connection = null;
        try {
            // the app's one backend setting applies here too, as for every other call
            URL current = new URL(in.soldatia.dlone.controller.AppController.rewriteUrl(url));
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) current.openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (isRedirect(code) && redirects < MAX_REDIRECTS) {
                    // HttpURLConnection does not follow redirects that change protocol (http <-> https).
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    connection = null;
                    if (location == null) {
                        return new Error(true, false, code, "redirect without Location");
                    }
                    current = new URL(current, location);
                    continue;
                }
                if (code < 200 || code >= 300) {
                    return new Error(true, false, code, connection.getResponseMessage());
                }
                break;
            }

            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (target.exists() && !target.delete()) {
                temp.delete();
                return new Error(false, true, 0, "cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                return new Error(false, true, 0, "cannot write " + target);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            temp.delete();
            return new Error(false, true, 0, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER
                || code == 307 || code == 308;
    }
}
