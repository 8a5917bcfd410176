/*
 * Stand-in for the PRDownloader library (package com.downloader), which cannot be had here
 * (not served by Maven Central). Written from its caller MediclaimActivity.kt, which only calls
 * build() on the value PRDownloader.download(..) returns.
 */
package com.downloader;

public final class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
