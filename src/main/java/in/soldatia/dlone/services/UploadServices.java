/*
 * IntentService subclass whose constructor hands the given name to IntentService for its worker
 * thread.
 */
package in.soldatia.dlone.services;

import android.app.IntentService;
import android.content.Intent;

public class UploadServices extends IntentService {

    public UploadServices(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
