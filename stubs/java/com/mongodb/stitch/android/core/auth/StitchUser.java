/*
 * Stand-in for the MongoDB Stitch Android SDK (end of life, not served): a plain in-memory
 * replacement with only the members the app calls. Nothing leaves the device.
 */
package com.mongodb.stitch.android.core.auth;

public class StitchUser {
    private final String id;

    StitchUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
