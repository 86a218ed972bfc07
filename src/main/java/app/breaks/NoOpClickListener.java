/*
 * Serves as a dialog button listener whose click leaves only the dialog's own dismissal; the
 * fragment argument is ignored.
 */
package app.breaks;

import android.content.DialogInterface;

import com.lordania.eyerelax.SettingsActivity;

/** Dialog click listener that does nothing. */
public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(SettingsActivity.SettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
