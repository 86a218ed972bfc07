/*
 * Sends the user from its button to the system screen where this app can be allowed to draw over
 * other apps. When that screen returns under request code 501, it checks the permission again and
 * logs success or failure to analytics and the log. It sets no result for whichever activity
 * opened it.
 */
package com.lordania.eyerelax;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.rating.AnalyticsLogger;

public class PermissionsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        AnalyticsLogger.logEventWithCategory("OpenActivity","Permission");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // run Activity to Grant Windows Permission
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void btnAppSetting(View view) {
        Log.d("***_PermissionsActivity", "btnAppSetting: More than M");
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // Replaces the URI given in the constructor with the same package URI built from parts, so
        // either way the settings screen targets this app's package.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 501 is the value onActivityResult matches below, so the two must stay
        // equal.
        startActivityForResult(i, 501);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 501){
            // Success is judged by querying the permission again, not by resultCode.
            if(Settings.canDrawOverlays(this)){
                AnalyticsLogger.logEventWithValue("SettingReturn", "result", "success");
                Log.d("***_PermissionsActivity", "onActivityResult: success");
            } else{
                AnalyticsLogger.logEventWithValue("SettingReturn", "result", "failure");
                Log.d("***_PermissionsActivity", "onActivityResult: failure");
            }
        }
    }
}
