/*
 * Runs an optional Runnable on a dialog button click, then cancels the AlertDialog stored at
 * construction.
 */
package app.rating;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogRunDismissListener implements DialogInterface.OnClickListener {
    public final Runnable action;
    public final AlertDialog dialog;

    public DialogRunDismissListener(Runnable action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null)
            action.run();

        // Runs even when action is null. It cancels the stored dialog, not the one passed in.
        this.dialog.cancel();
    }
}
