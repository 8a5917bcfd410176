/*
 * Stand-in for the PRDownloader library (package com.downloader), which cannot be had here
 * (not served by Maven Central). Written from the app's only caller, MediclaimActivity.kt:
 *   PRDownloader.download(url, dirPath, fileName).build().start(OnDownloadListener)
 * No initialize(Context) call exists in the app, so none is needed before download().
 */
package com.downloader;

/** Entry point: describes a download of one URL into dirPath/fileName. */
public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
