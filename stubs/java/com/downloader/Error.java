/*
 * Stand-in for the PRDownloader library (package com.downloader), which cannot be had here
 * (not served by Maven Central). Written from its caller MediclaimActivity.kt, which only shows
 * the error in a Toast through string interpolation ("$error"), so toString() carries the detail.
 * Note: this class shadows java.lang.Error inside package com.downloader.
 */
package com.downloader;

public final class Error {
    private final boolean serverError;
    private final boolean connectionError;
    private final int responseCode;
    private final String message;

    Error(boolean serverError, boolean connectionError, int responseCode, String message) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.responseCode = responseCode;
        this.message = message;
    }

    /** The server answered with a non-2xx HTTP status (see getResponseCode()). */
    public boolean isServerError() {
        return serverError;
    }

    /** The URL could not be reached or read, or the file could not be written. */
    public boolean isConnectionError() {
        return connectionError;
    }

    /** The HTTP status code, or 0 when no response was received. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        if (serverError) {
            return "Server error " + responseCode + (message != null ? ": " + message : "");
        }
        return "Connection error" + (message != null ? ": " + message : "");
    }
}
