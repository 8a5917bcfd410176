/*
 * Stand-in for the MongoDB Stitch Android SDK (end of life, not served): a plain in-memory
 * replacement with only the members the app calls. Nothing leaves the device.
 */
package com.mongodb.stitch.android.services.mongodb.remote;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collection;
import java.util.List;

public class RemoteFindIterable<T> {
    private final List<T> found;
    private int limit = Integer.MAX_VALUE;

    RemoteFindIterable(List<T> found) {
        this.found = found;
    }

    public RemoteFindIterable<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Adds the found documents, at most the limit, to the target. */
    public <A extends Collection<? super T>> Task<A> into(A target) {
        target.addAll(found.subList(0, Math.min(limit, found.size())));
        return Tasks.forResult(target);
    }
}
