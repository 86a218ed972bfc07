package app.breaks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.lordania.eyerelax.SettingsActivity;

public class AppSettingsClickListener implements DialogInterface.OnClickListener{

    public final SettingsActivity.SettingsFragment host;

    public AppSettingsClickListener(SettingsActivity.SettingsFragment fragment) {
        this.host=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("***_SettingsActivity", "btnAppSetting: More than M");
        // Both URIs name the host's package, so setData replaces the first with an equal one. The
        // intent goes to host.startActivityForResult with 502, not to permissionLauncher.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + host.getContext().getPackageName()));
        Uri uri = Uri.fromParts("package", host.getContext().getPackageName(), null);
        intent.setData(uri);
        host.startActivityForResult(intent, 502);

    }
}
