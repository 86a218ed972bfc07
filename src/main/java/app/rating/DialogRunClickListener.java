/*
 * Adapts a Runnable to a dialog button click: the click runs the action, or does nothing when the
 * action is null.
 */
package app.rating;

import android.content.DialogInterface;

public class DialogRunClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public DialogRunClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null)
            action.run();
    }
}
