// Stand-in for the YouTube Android Player API: outcome of initializing a player or thumbnail view.
// The stand-in views always succeed; the failure values exist for the failure-recovery code.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    INVALID_APPLICATION_SIGNATURE,
    DEVELOPER_KEY_INVALID,
    UNKNOWN_ERROR;

    /** True when the user can fix it (install, update or enable the YouTube service). */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING
                || this == SERVICE_VERSION_UPDATE_REQUIRED
                || this == SERVICE_DISABLED;
    }

    /** A dialog explaining the error. requestCode is unused: there is no service to fix. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
