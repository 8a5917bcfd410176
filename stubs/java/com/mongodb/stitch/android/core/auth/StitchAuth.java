/*
 * Stand-in for the MongoDB Stitch Android SDK (end of life, not served): a plain in-memory
 * replacement with only the members the app calls. Nothing leaves the device.
 */
package com.mongodb.stitch.android.core.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.mongodb.stitch.core.auth.providers.anonymous.AnonymousCredential;

import java.util.UUID;

public class StitchAuth {
    private StitchUser user;

    /** An anonymous login: one user id for this client, kept until the app ends. */
    public synchronized Task<StitchUser> loginWithCredential(AnonymousCredential credential) {
        if (user == null) {
            user = new StitchUser(UUID.randomUUID().toString());
        }
        return Tasks.forResult(user);
    }

    public synchronized StitchUser getUser() {
        return user;
    }
}
