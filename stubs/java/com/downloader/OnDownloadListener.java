/*
 * Stand-in for the PRDownloader library (package com.downloader), which cannot be had here
 * (not served by Maven Central). Written from its caller MediclaimActivity.kt, which implements
 * exactly these two methods in an anonymous object. Both are called on the main thread.
 */
package com.downloader;

public interface OnDownloadListener {

    /** The whole file is now at dirPath/fileName. */
    void onDownloadComplete();

    /** The download failed; nothing is left at dirPath/fileName by this download. */
    void onError(Error error);
}
