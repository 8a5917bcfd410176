/*
 * Stand-in for the MongoDB Stitch Android SDK (end of life, not served): a plain in-memory
 * replacement with only the members the app calls. Nothing leaves the device.
 */
package com.mongodb.stitch.android.services.mongodb.remote;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.bson.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteMongoCollection<T extends Document> {
    private final List<T> documents = new ArrayList<>();

    /** Stores the document; the task's result is the document stored. */
    public synchronized Task<T> insertOne(T document) {
        documents.add(document);
        return Tasks.forResult(document);
    }

    /** The documents whose fields hold every value of the filter. */
    public synchronized RemoteFindIterable<T> find(Document filter) {
        List<T> found = new ArrayList<>();
        for (T document : documents) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : filter.entrySet()) {
                Object value = document.get(condition.getKey());
                matches &= value == null ? condition.getValue() == null : value.equals(condition.getValue());
            }
            if (matches) {
                found.add(document);
            }
        }
        return new RemoteFindIterable<>(found);
    }
}
