/*
 * Hosts the settings screen. On each creation the activity puts SettingsFragment into
 * R.id.settings, starts MyService if the stored start switch is on, shows the killed-app card when
 * SERVICE_KIllED is true, and asks for notification permission on API 33 and later. The fragment
 * builds the preference tree and lets the user pick start and end times, stored as "h:mm a"
 * strings. It opens PermissionsActivity through a result launcher, and its switch starts or stops
 * MyService only while overlay permission is granted. The two parts share state only through the
 * default SharedPreferences, and the activity reads SERVICE_KIllED before the fragment resets it.
 */
package com.lordania.eyerelax;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.breaks.AppSettingsClickListener;
import app.breaks.LaterClickListener;
import app.breaks.NeutralClickListener;
import app.breaks.ReadMoreAction;
import app.rating.AnalyticsLogger;
import app.rating.DialogRunClickListener;
import app.rating.DialogRunDismissListener;
import app.rating.DialogRunOnlyListener;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        AnalyticsLogger.initLocale(this);
        AnalyticsLogger.logEventWithCategory("OpenActivity","Setting");

        // commit() is asynchronous, so the fragment's onCreatePreferences, which clears
        // SERVICE_KIllED, runs only after this method has read that flag below.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AnalyticsLogger.initLocale(this);

        // to turn on kill service and returned
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kT9jL9sU8qT8fN0s", false)){
            // The fragment's switch listener lets this stored value change only while overlay
            // permission is granted, so a true value starts MyService again every time this screen
            // is created.
            Intent serviceIntent = new Intent(this, MyService.class);
            ContextCompat.startForegroundService(this, serviceIntent);
            Log.d("***_SettingsActivity", "startServiceFromStartup: ");
        }

        boolean killed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SERVICE_KIllED", false);
        Log.d("***_MyService", "getServiceKilled: " + killed);
        AnalyticsLogger.logEventWithCategory("ChickServiceKilledBoolean", String.valueOf(killed));

        if (killed){
            // The card is only ever made visible here, and this class never hides it again during
            // the visit.
            findViewById(R.id.cv_app_killed).setVisibility(View.VISIBLE);
        }

        // Request Permission Notification For devices running Android 13 (API level 33) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip
            // the request; 22 is the request code passed with it.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 22);
                Log.d("***_SettingsActivity", "onCreate: should request Permission Notification");
            } else{
                Log.d("***_SettingsActivity", "onCreate Permission Notification Granted");
            }
        }
    }

    public void btnTestClick(View view) {
       c.b.a.c.RatingFlow.request(this);

    }

    /**
     * Opens the same BatteryActivity as the fragment's baterryObtimizatinActivity preference; the
     * View parameter fits an XML onClick handler.
     */
    public void btn_appKilled(View view) {
        Intent i = new Intent(this, BatteryActivity.class);
        startActivity(i);
    }

    /**
     * The preference UI's two fields are filled at different times: permissionLauncher in the
     * constructor and setupPreference in onCreatePreferences.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        public ActivityResultLauncher<Intent> permissionLauncher;
        /**
         * Kept as a field so the launcher callback can hide the setup entry once overlay
         * permission is granted.
         */
        public Preference setupPreference;

        public SettingsFragment() {
            // registerForActivityResult must be called before the fragment is created, and calling
            // it later throws IllegalStateException, which is why the launcher is registered in
            // the constructor.
            permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            Log.d("***_SettingsActivity", "onActivityResult: " + result.toString());

                            // The ActivityResult is only logged; the outcome is decided by
                            // querying the overlay permission again.
                            if (checkOverlayPermission(getContext())) {
                                Activity activity = getActivity();
                                new AlertDialog.Builder(activity)
                                        .setMessage(R.string.setup_PermissionGranted)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new DialogRunClickListener(null)
                                        )
                                        .show();

                                AnalyticsLogger.logEventWithValue("PermActivityReturn", "result", "success");
                                Log.d("***_SettingsActivity", "onActivityResult: success");
                                // setupPreference is non-null here because the launcher is
                                // launched only from that preference's click listener, and that
                                // listener is set after the field is assigned.
                                setupPreference.setVisible(false);
                            } else {

                                AnalyticsLogger.logEventWithValue("PermActivityReturn", "result", "failure");
                                Log.d("***_SettingsActivity", "onActivityResult: failure");
                            }
                        }
                    });
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            Preference etTimeStart = findPreference("timeStart");
            // Used when timeStart has never been saved, and also when reading it throws, such as a
            // ClassCastException if the key holds a non-string value.
            String defaultStartTimePref = "3:00 PM";

            // Define the SimpleDateFormat for parsing the stored time string
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

            // Retrieve the stored time value, falling back to the default on error
            String startTimePref;
            try {
                startTimePref = getValuePref("timeStart", defaultStartTimePref);

            }catch (Exception e){
                e.printStackTrace();
                startTimePref = defaultStartTimePref;
            }
            etTimeStart.setSummary(startTimePref);

            // Set up the TimePickerDialog when the preference is clicked
            int savedStartHour;
            int savedStartMinute;
            try {
                // Parses with "h:mm a" in the default locale; for example "3:00 PM" gives hour 15
                // and minute 0. Text that does not match falls back to the same 15:00 default.
                Date date = timeFormat.parse(startTimePref);
                savedStartHour = date.getHours();
                savedStartMinute = date.getMinutes();
            } catch (ParseException e) {
                e.printStackTrace();
                savedStartHour = 15; // Default hour (3:00 PM)
                savedStartMinute = 0; // Default minute
            }

            // Make savedHour and savedMinute effectively final
            final int capturedStartHour = savedStartHour;
            // The picker below opens at these values, which are captured once when the preferences
            // are built. A time picked later in the same visit does not become its starting point
            // until the fragment is recreated.
            final int capturedStartMinute = savedStartMinute;

            etTimeStart.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    // The last argument, false, gives a 12-hour picker, matching the AM/PM format
                    // used for storage.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Set the selected time in the preference
                            Time time = new Time(hourOfDay, minute, 0); // Seconds are not needed
                            SimpleDateFormat hourminuteFormat = new SimpleDateFormat("h:mm a");
                            // Example: picking 19:05 builds a Time of 19:05:00 and formats it as
                            // "7:05 PM", which later parses back to hour 19 and minute 5.
                            String formattedTime = hourminuteFormat.format(time);

                            // The value is written and the summary set directly, so the shown text
                            // matches what was stored without reading it back.
                            savePref(SettingsFragment.this, "timeStart", formattedTime);
                            etTimeStart.setSummary(formattedTime);
                        }
                    },  capturedStartHour, capturedStartMinute, false);
                    timePickerDialog.show();
                    return true;
                }
            });

            Preference etTimeEnd = findPreference("timeEnd");
            // Same flow as the start time under its own key; the fallback "7:00 AM" parses to hour
            // 7 and minute 0, which is also the catch default below.
            String defaultEndTimePref = "7:00 AM";

            // Retrieve the stored time value, falling back to the default on error
            String endTimePref;
            try {
                endTimePref = getValuePref("timeEnd", defaultEndTimePref);

            }catch (Exception e){
                e.printStackTrace();
                endTimePref = defaultEndTimePref;
            }

            etTimeEnd.setSummary(endTimePref);

            // Set up the TimePickerDialog when the preference is clicked
            int savedEndHour;
            int savedEndMinute;
            try {
                Date date = timeFormat.parse(endTimePref);
                savedEndHour = date.getHours();
                savedEndMinute = date.getMinutes();
            } catch (ParseException e) {
                e.printStackTrace();
                savedEndHour = 7; // Default hour (7:00 AM)
                savedEndMinute = 0; // Default minute
            }

            // Make savedHour and savedMinute effectively final
            final int capturedEndHour = savedEndHour;
            final int capturedEndMinute = savedEndMinute;

            etTimeEnd.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Set the selected time in the preference
                            Time time = new Time(hourOfDay, minute, 0); // Seconds are not needed
                            SimpleDateFormat hourminuteFormat = new SimpleDateFormat("h:mm a");
                            String formattedTime = hourminuteFormat.format(time);

                            savePref(SettingsFragment.this, "timeEnd", formattedTime);
                            etTimeEnd.setSummary(formattedTime);
                        }
                    },  capturedEndHour, capturedEndMinute, false);
                    timePickerDialog.show();
                    return true;
                }
            });

            // Start Permission Activity On Click
            setupPreference = findPreference("setupActivity");

            setupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    // Launching through permissionLauncher rather than startActivity routes the
                    // return from PermissionsActivity to the callback registered in the
                    // constructor.
                    Intent i = new Intent(getActivity(), PermissionsActivity.class);
                    permissionLauncher.launch(i);
                    AnalyticsLogger.logEventWithCategory("openPermActiv", "fromButton");

                    return true;
                }
            });

            // Checked on each creation: with permission the setup entry is hidden; without it the
            // entry stays visible and a dialog with read-more and later buttons is shown.
            if (checkOverlayPermission(getContext())){
                setupPreference.setVisible(false); //this hide btn if permission granted
                Log.d("***_SettingsActivity", "onCreatePreferences: canDrawOverlays Permission Granted");
            } else{
                Log.d("***_SettingsActivity", "onCreatePreferences: can't DrawOverlays Permission Granted");

                Log.d("***_SettingsActivity", "requestOverLayPermissionFirstTime: ");

                final Activity activity = getActivity();
                ReadMoreAction readMoreAction = new ReadMoreAction(this);
                LaterClickListener laterClickListener = new LaterClickListener(this);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                AlertDialog alert = alertBuilder.create();
                alertBuilder.setMessage(R.string.permissionRequiredMessage)
                        .setPositiveButton(R.string.ptn_readMore, new DialogRunOnlyListener(readMoreAction))
                        .setNegativeButton(R.string.ptn_later, new DialogRunDismissListener(laterClickListener, alert))
                        .show();
            }

            Preference appKilled = findPreference("baterryObtimizatinActivity");
            appKilled.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    Intent i = new Intent(getActivity(), BatteryActivity.class);
                    startActivity(i);

                    return true;
                }
            });

            SwitchPreferenceCompat startServicePref = findPreference("kT9jL9sU8qT8fN0s");
            startServicePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, @NonNull Object newValue) {

                        // Start or stop happens only while overlay permission is granted; newValue
                        // is the switch's Boolean, so its text is "true" or "false".
                        if (checkOverlayPermission(getContext())){
                            //Start Service
                            if (newValue.toString().contains("true")){
                                startService2(SettingsFragment.this);

                            } else {
                                stopService(SettingsFragment.this);
                            }
                            // Returning true lets the switch store the new value, which the
                            // activity reads on its next creation to decide whether to start the
                            // service.
                            return true;

                        } else {
                            // Without permission the change is refused, and a dialog with an
                            // illustration offers buttons labelled by btn_app_setting and
                            // ptn_readMore.
                            final ImageView fab_img;
                            androidx.appcompat.app.AlertDialog imageDialog;

                            fab_img = new ImageView(getContext());
                            fab_img.setAdjustViewBounds(true);

                            fab_img.setBackgroundResource(R.drawable.strock);

                            fab_img.setScaleType(ImageView.ScaleType.FIT_START);
                            fab_img.setImageResource(R.mipmap.ic_02_permission);

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                            builder.setView(fab_img);
                            builder.setTitle(R.string.permissionRequiredMessage);
                            builder.setMessage(R.string.setup_grantPermission03);
                            builder.setPositiveButton(R.string.btn_app_setting, new AppSettingsClickListener(SettingsFragment.this));
                            builder.setNegativeButton(R.string.ptn_readMore, new NeutralClickListener(SettingsFragment.this));
                            imageDialog = builder.create();
                            imageDialog.show();
                        }

                    // Returning false leaves the switch and its stored value unchanged, so without
                    // overlay permission the switch cannot be turned on or off.
                    return false; // to Disable Switch
                }
            });

            SwitchPreferenceCompat schedule = findPreference("enableServiceScheduel");
            schedule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, @NonNull Object newValue) {
                    // Every change is accepted and stored; this listener adds no other behavior.
                    return true;
                }
            });

            // to turn off this switch button from kill Scenario
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("SERVICE_KIllED", false).apply(); // to cancel the kill judgement
            // The reset just above runs each time the preferences are built, after the activity
            // has already read SERVICE_KIllED. A true flag therefore shows the killed card on one
            // opening and is cleared by that same opening.
            AnalyticsLogger.logEvent("CancelServiceKilled");

        }

        public final boolean checkOverlayPermission(Context context){
            // Settings.canDrawOverlays is queried twice, once for the log and once for the return
            // value.
            Log.d("***_SettingsActivity", "checkPermissionGranted: " + Settings.canDrawOverlays(context));
            return Settings.canDrawOverlays(context);
        }

        /**
         * Stopping is sent as a foreground-start intent carrying KEY_STOP_SERVICE set to true
         * rather than as a Context.stopService call, so the effect depends on how MyService
         * handles that extra.
         */
        public static void stopService(SettingsFragment settingsFragment) {
            // send the stop flag to the service
            Intent stopIntent = new Intent(settingsFragment.getContext(), MyService.class);
            stopIntent.putExtra("KEY_STOP_SERVICE", true);
            ContextCompat.startForegroundService(settingsFragment.getContext(), stopIntent);
            Log.d("***_SettingsActivity", "stopServiceClicked: ");
        }

        public static void startService2(SettingsFragment settingsFragment) {
            // ContextCompat.startForegroundService uses startForegroundService on API 26 and later
            // and plain startService before that.
            Intent serviceIntent = new Intent(settingsFragment.getContext(), MyService.class);
            ContextCompat.startForegroundService(settingsFragment.getContext(), serviceIntent);
            Log.d("***_SettingsActivity", "startService: ");
        }

        // save EditText Comment Value
        public static void savePref(SettingsFragment settingsFragment, String key, String value) {
            // The method is static, so listeners pass the fragment for its context. apply() writes
            // to disk asynchronously, but it updates the in-memory values at once, so a read
            // straight afterwards sees the new string.
            PreferenceManager.getDefaultSharedPreferences(settingsFragment.getContext())
                    .edit()
                    .putString(key, value)
                    .apply();
            Log.d("***_SettingsActivity", "setValuePref: " + value);
        }

        // get EditText Comment Value
        public final String getValuePref(String key, String defaultValue) {
            // Returns defaultValue when the key is absent; a non-string value under the key makes
            // getString throw, and both callers catch that.
            String result = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString(key, defaultValue);

            Log.d("***_SettingsActivity", "getValuePref: " + result);

            return result;
        }
    }
}
