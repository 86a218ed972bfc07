/*
 * Runs an optional Runnable on a dialog button click without touching the dialog itself.
 */
package app.rating;

import android.content.DialogInterface;

public class DialogRunOnlyListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public DialogRunOnlyListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null)
            action.run();
    }
}
