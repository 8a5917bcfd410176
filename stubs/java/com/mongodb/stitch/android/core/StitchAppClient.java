/*
 * Stand-in for the MongoDB Stitch Android SDK (end of life, not served): a plain in-memory
 * replacement with only the members the app calls. Nothing leaves the device.
 */
package com.mongodb.stitch.android.core;

import com.mongodb.stitch.android.core.auth.StitchAuth;
import com.mongodb.stitch.android.services.mongodb.remote.RemoteMongoCollection;

import org.bson.Document;

import java.util.HashMap;
import java.util.Map;

public class StitchAppClient {
    private final StitchAuth auth = new StitchAuth();
    private final Map<String, RemoteMongoCollection<Document>> collections = new HashMap<>();

    public StitchAuth getAuth() {
        return auth;
    }

    /** The collection of that name in the client's one database, made on first use. */
    public synchronized RemoteMongoCollection<Document> getCollection(String name) {
        RemoteMongoCollection<Document> collection = collections.get(name);
        if (collection == null) {
            collection = new RemoteMongoCollection<>();
            collections.put(name, collection);
        }
        return collection;
    }
}
