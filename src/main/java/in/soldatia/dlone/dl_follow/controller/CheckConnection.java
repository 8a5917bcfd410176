/*
 * Lets callers hold a Context and check connectivity on demand; each call forwards that context to
 * the app-wide static check.
 */
package in.soldatia.dlone.dl_follow.controller;

import android.content.Context;

/**
 * Instance form of the app's connectivity check.
 */
public class CheckConnection {

    private Context context;

    public CheckConnection(Context context) {
        this.context = context;
    }

    public boolean isConnectionAvailable() {
        return in.soldatia.dlone.controller.CheckConnection.isConnectionAvailable(context);
    }
}
