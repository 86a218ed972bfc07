/*
 * Positive-button handler that opens the overlay-permission settings screen through the host
 * fragment's permissionLauncher.
 */
package app.breaks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lordania.eyerelax.SettingsActivity;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener{

    public final SettingsActivity.SettingsFragment host;
    public final Context context;

    public OverlayPermissionClickListener(SettingsActivity.SettingsFragment fragment, Context context) {
        host=fragment; this.context=context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.example.eyerelax"));

        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        // This replaces the URI given to the constructor, so the package name sent is the one read
        // from context.
        intent.setData(uri);
        host.permissionLauncher.launch(intent, null);

    }
}
