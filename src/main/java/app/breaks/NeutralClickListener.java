/*
 * Dialog button handler that starts PermissionsActivity from the host settings fragment for a
 * result and logs an openPermActiv analytics event.
 */
package app.breaks;

import android.content.DialogInterface;
import android.content.Intent;

import app.rating.AnalyticsLogger;

import com.lordania.eyerelax.PermissionsActivity;
import com.lordania.eyerelax.SettingsActivity;

public class NeutralClickListener implements DialogInterface.OnClickListener{

    public final SettingsActivity.SettingsFragment host;

    public NeutralClickListener(SettingsActivity.SettingsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Passes a PermissionsActivity intent with 500 to host.startActivityForResult, while
        // AppSettingsClickListener uses 502.
        Intent intent = new Intent(host.getActivity(), PermissionsActivity.class);
        // The result comes back to the host fragment's onActivityResult with request code 500.
        host.startActivityForResult(intent, 500);
        AnalyticsLogger.logEventWithCategory("openPermActiv", "fromDialogTwo");
    }
}
