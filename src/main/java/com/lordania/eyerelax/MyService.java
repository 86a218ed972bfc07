/*
 * Runs as a foreground service that alternates work countdowns and breaks while the screen is on.
 * onStartCommand posts the ongoing notification, registers a screen on/off receiver, and calls
 * scheduleBreakTimer. scheduleBreakTimer checks the optional running hours, then runs a countdown
 * whose notification shows the time left. When the countdown ends, the service opens BreakActivity
 * and starts a ShortBreakTimer or, every configured number of breaks, a LongBreakTimer. Screen off
 * cancels the countdown and any short break, and screen on schedules again. The receiver, the
 * scheduler and both countdown callbacks first check isServiceEnabled, and onDestroy cancels the
 * timers.
 */
package com.lordania.eyerelax;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.rating.AnalyticsLogger;
import app.breaks.ShortBreakTimer;
import app.breaks.LongBreakTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class MyService extends Service {
    public static final int ZERO_VALUE = 0 ;
    /**
     * Created in onCreate and, if still null, again in onStartCommand. Whether it is registered is
     * tracked by receiverRegistered.
     */
    public ScreenOnOffBroadcastReceiver screenReceiver;

    /**
     * The service argument is unused. For example, 3725 seconds formats as "1:02:05" and 125
     * seconds as "02:05".
     */
    public static String formatTime(MyService service, long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }


    /**
     * Returns true as soon as any display is not in STATE_OFF. Only when every display is off, or
     * there are none, does it return false. Each call logs the outcome.
     */
    public static boolean isScreenOn(MyService service) {
        boolean screenOn;
        DisplayManager dm = (DisplayManager) service.getSystemService(DISPLAY_SERVICE);

        for (Display display : dm.getDisplays()) {

            if (display.getState() == Display.STATE_OFF) {
                screenOn = false;
            } else {
                Log.d("***_MyService", "isScreenON by displayManager: Is ON");


                AnalyticsLogger.logEventWithCategory("CheckServiceOn", "true");
                AnalyticsLogger.logEventWithValue("CheckServiceOn", "API>=20", "true");

                screenOn = true;

                return screenOn;
            }

            Log.d("***_MyService", "isScreenON by displayManager: Is OFF");
        }

        AnalyticsLogger.logEventWithCategory("CheckServiceOn", "false");
        AnalyticsLogger.logEventWithValue("CheckServiceOn", "API>=20", "false");

        return false;
    }

    /**
     * An inner class, so it can reach the service's timers. The enabled check comes first, so a
     * disabled service ignores screen changes entirely.
     */
    public class ScreenOnOffBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!isServiceEnabled()) {
                return;
            }

            // Only the two actions added to the filter in onStartCommand arrive here.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                Log.d("***_MyService", "onReceive: ScreenOff");

                AnalyticsLogger.logEventWithCategory("ScreenONOFFReceiver", "OFF");
                // Cancelling leaves the field set. The next screen on builds a fresh countdown
                // from its full length rather than resuming this one.
                if (onCounterTimer != null) {
                    onCounterTimer.cancel();
                     AnalyticsLogger.logEvent("StopOnCounter");
                    AnalyticsLogger.logEventWithCategory("OnCounter", "Stop");

                }
                // A running short break is cancelled too, possibly playing the end sound. The long
                // break timer is left running.
                stopShortBreakTimer();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                AnalyticsLogger.logEventWithCategory("ScreenONOFFReceiver", "ON");

                // Each screen on restarts the countdown from the full configured duration.
                scheduleBreakTimer();

                Log.d("***_MyService", "onReceive: ScreenOn");

            }


        }
    }

    /**
     * Channel for the ongoing service notification, created in onCreate.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "service notification channel";
    /**
     * startForeground and every updateNotification call share this id, so each update replaces the
     * same notification.
     */
    private static final int SERVICE_NOTIFICATION_ID = 2019;
    private static final int OTHER_NOTIFICATION_ID = 250;
    /**
     * Holds the same text as the channel id passed to the builder in onDestroy, so the killed
     * notification posts to the channel created there.
     */
    private static final String OTHER_NOTIFICATION_CHANNEL_ID = "SERVICE_KILLED";


    /**
     * Id and channel of the overlay-permission error notification posted by
     * showOverlayPermissionError.
     */
    private static final int ERROR_NOTIFICATION_ID = 505034;
    private static final String ERROR_NOTIFICATION_CHANNEL_ID = "error notification channel";

    @Override
    public void onCreate() {
        super.onCreate();

        // register NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getResources().getString(R.string.notificationChannelName);

            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // The countdown updates this notification every second, so the channel plays no sound,
            // shows no badge and does not vibrate.
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);
        }

        // Only created here. Registration waits for onStartCommand.
        screenReceiver = new ScreenOnOffBroadcastReceiver();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsLogger.logEventWithCategory("MyService", "OnDestroy");
        // The timers end with the service, so no break starts after it is gone.
        if (onCounterTimer != null)
            onCounterTimer.cancel();
        if (shortBreakTimer != null)
            shortBreakTimer.cancel();
        if (longBreakTimer != null)
            longBreakTimer.cancel();

        // Wrapped in try because unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered, for example when no enabled start command ever ran.
        if (screenReceiver != null) {
            AnalyticsLogger.logEvent("StopReceiver");

            try {
                unregisterReceiver(screenReceiver);
                Log.d("***_MyService", "stopReceiver: Unregistered");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("***_MyService", "stopReceiver: Unregister Receiver error: " + e);
            }
        }

        // A destroy counts as a kill only while the enabled preference is still true. In that case
        // the flag is stored and an auto-cancelling notification is posted.
        if (isServiceEnabled()) {
            // Any code reading this flag must use the key exactly as written here, including its
            // mixed case.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SERVICE_KIllED", true).apply();

            // prepare builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SERVICE_KILLED");
            builder.setSmallIcon(R.drawable.ic_notification_error);
            builder.setContentText(getResources().getString(R.string.app_killed));
            builder.setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Add channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getResources().getString(R.string.OtherNotificationChannelName);
                NotificationChannel notificationChannel = new NotificationChannel(
                        OTHER_NOTIFICATION_CHANNEL_ID,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(OTHER_NOTIFICATION_ID, builder.build());

            AnalyticsLogger.logEvent("ShouldServiceKilledAlert");

            Log.d("showNotification", "showNotification: " + OTHER_NOTIFICATION_ID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Starts with the running text; the countdown later replaces it through updateNotification
        // under the same id.
        Notification notification = createNotification(getResources().getString(R.string.ServiceRunning));
        // Every start command, stop requests included, posts the foreground notification before
        // anything else.
        startForeground(SERVICE_NOTIFICATION_ID, notification);

        // A stop request still falls through to the checks below and can register the receiver.
        if (intent != null && intent.getBooleanExtra("KEY_STOP_SERVICE", false)) {

            stopSelf();
            stopSelfResult(startId);
            stopService(new Intent(this, MyService.class));
            // Also removes the notification posted just above.
            stopForeground(true);

            Log.d("***_MyService", "stopService: ");
            AnalyticsLogger.logEvent("StopService");
        }

        // When disabled, the service stays up with its notification but schedules nothing.
        // START_STICKY asks the system to recreate it if it is killed.
        if (!isServiceEnabled()) {
            return START_STICKY;
        } else {
            // Registering receiver
            if (this.screenReceiver == null) {
                this.screenReceiver = new ScreenOnOffBroadcastReceiver();
            }

            // Only screen on and off actions reach the receiver, matching the two branches in its
            // onReceive.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

            // The receiver is registered on the first start command and unregistered only in
            // onDestroy.
            if (!receiverRegistered) {
                registerReceiver(this.screenReceiver, intentFilter);
                receiverRegistered = true;
            }
            // Runs on every enabled start command. The previous countdown is cancelled inside, so
            // repeated starts never leave two countdowns running.
            scheduleBreakTimer();

            AnalyticsLogger.logEvent("StartService");
            AnalyticsLogger.logEvent("StartReceiver");
            Log.d("***_MyService", "startReceiver: Registered");
        }

        return START_STICKY;
    }

    /**
     * Each timer field holds the last timer started of its kind; cancelling does not clear it.
     */
    public CountDownTimer onCounterTimer;
    public CountDownTimer shortBreakTimer;
    public CountDownTimer longBreakTimer;
    /**
     * Counts finished countdowns since the last long break and resets to 0 when one starts. It
     * lives only in memory, so a recreated service counts from 0 again.
     */
    public int shortBreakCount = 0;
    /**
     * Stops the same receiver from being registered twice across repeated start commands.
     */
    public boolean receiverRegistered = false;

    /**
     * Defaults to true when the preference is unset. It logs an event on every call, which
     * includes each countdown tick, once a second.
     */
    public final boolean isServiceEnabled() {
        boolean isServiceEnabled = PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean("kT9jL9sU8qT8fN0s", true);

        AnalyticsLogger.logEventWithCategory("isServiceEnabled", String.valueOf(isServiceEnabled));

        return isServiceEnabled;
    }

    /**
     * Times parse as "h:mm a", the way the app writes them. End at
     * or before start counts as overnight: start 22:00, end 06:00 passes both 23:00 and 05:00. The
     * start time is inclusive and the end time exclusive.
     */
    public final boolean isBetweenValidTime(String str1, String str2, String str3) throws ParseException {
        // Parsing keeps only the time of day on a fixed base date, so the comparisons below ignore
        // the calendar day. Text that doesn't match the pattern makes parse throw ParseException
        // to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");

        Date sStartTime = sdf.parse(str1);
        Date sEndTime = sdf.parse(str2);
        Date schoolDay = sdf.parse(str3);

        boolean isValidTime = false;
        // Equal start and end take this branch and accept every time, because any time is either
        // before the end or at or after the start. Example of the other branch: 9:00 AM to 5:00 PM
        // accepts 12:30 PM and rejects 6:00 PM.
        if (sEndTime.compareTo(sStartTime) <= 0) {
            // overnight
            isValidTime = schoolDay.compareTo(sEndTime) < 0 ||
                    schoolDay.compareTo(sStartTime) >= 0;
        } else {
            // same day
            isValidTime = schoolDay.compareTo(sEndTime) < 0 &&
                    schoolDay.compareTo(sStartTime) >= 0;
        }
        Log.d("***_MyService", "isBetweenValidTime: " + isValidTime);

        return isValidTime;
    }

    public final void scheduleBreakTimer() {

        if (!isServiceEnabled()) {
            return;
        }

        // Stays true when the running-hours option is off, so the countdown then always starts.
        boolean canStart = true;
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("enableServiceScheduel", false)) {

            // The defaults, 3:00 PM to 7:00 AM, form an overnight window. With them, 11:00 PM is
            // inside and the countdown runs, while 8:00 AM is outside and the service snoozes.
            String start = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("timeStart", "3:00 PM");
            String end = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("timeEnd", "7:00 AM");
            Calendar c = Calendar.getInstance();
            // Formatting the current time with the same pattern drops the date, so it compares
            // like the stored times.
            SimpleDateFormat df = new SimpleDateFormat("h:mm a");
            //formattedDate have current date/time

            String formattedDate = df.format(c.getTime());

            try {
                if (isBetweenValidTime(start, end, formattedDate)) {
                    AnalyticsLogger.logEventWithValue("isRunningHours", "OptionEnabled", "true");
                } else {
                    AnalyticsLogger.logEventWithValue("isRunningHours", "OptionEnabled", "false");
                    canStart = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();

                AnalyticsLogger.logEvent("Error parsing date");
                AnalyticsLogger.logEventWithValue("isRunningHours", "OptionEnabled", "Error: " + e.getMessage());

                Log.e("***_MyService", "isOnRunningHours: ", e);

                // A malformed stored time is treated like being outside the window.
                canStart = false;
            }
            // Once snoozed, nothing is rescheduled until the next screen on or start command.
            if (!canStart) {
                updateNotification(getResources().getString(R.string.Snoozed));
            }
        } else {
            AnalyticsLogger.logEventWithCategory("isRunningHours", "OptionNotEnabled");
        }

        if (!canStart)
            return;


        // A short break still running is ended before the new work countdown starts.
        stopShortBreakTimer();

        AnalyticsLogger.logEvent("StartOnCounter");

        AnalyticsLogger.logEventWithCategory("OnCounter", "Start");

        // The stored text is in seconds and must parse as a whole number. With the default 0, the
        // countdown has zero length.
        long onCount = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this).getString("fW2yZ2nE6yT9vZ5b", "0"));

        AnalyticsLogger.logEventWithValue("OnCounter", "Duration", String.valueOf(onCount));

        long onCounterMilliSecond = onCount * 1000L;
        // Example: 1200 seconds gives 1,200,000 ms and a threshold of 120,000 ms, so the last 10
        // percent of the countdown, the final two minutes, falls below it.
        long onTickCount = (long) (0.1 * onCounterMilliSecond);
        if (onCounterTimer != null) {
            onCounterTimer.cancel();
        }
        // Ticks every 1000 ms. Any earlier countdown was cancelled just above, so only this one
        // runs.
        onCounterTimer = new CountDownTimer(onCounterMilliSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on every tick, so disabling the service stops the countdown within about
                // a second.
                if (!isServiceEnabled()) {
                    onCounterTimer.cancel();
                    return;
                }
                // For example, 125,000 ms left formats as "02:05" after the next-break text.
                updateNotification(getResources().getString(R.string.nextBreak)
                        + formatTime(MyService.this, millisUntilFinished / 1000)
                );


                // Sends the close broadcast on every tick inside the final window. BreakActivity
                // receives it through the BreakBroadcastReceiver it registers for the
                // "break_activity" action.
                if (millisUntilFinished < onTickCount) {
                    Log.d("***_MyService", "closeActivityBroadcast: ");

                    Intent intent1 = new Intent("break_activity");
                    intent1.putExtra("action", "close");
                    sendBroadcast(intent1);
                }
            }

            @Override
            public void onFinish() {
                // If disabled at the end, no break starts and no new countdown is scheduled.
                if (!isServiceEnabled()) {
                    return;
                }

                Log.d("***_MyService", "onFinish: screenON");
                boolean isBreakStarted = false;

                /* checking long break mode enabled or not */
                if (!PreferenceManager.getDefaultSharedPreferences(MyService.this)
                        .getBoolean("cK7hC7dY1nZ7bN4h", false)) {

                    AnalyticsLogger.logEventWithValue("LongBreak", "IsEnabled", "false");

                } else {

                    AnalyticsLogger.logEventWithValue("LongBreak", "IsEnabled", "true");

                    // The count advances only while long breaks are enabled.
                    shortBreakCount += 1;
                    Log.d("***_MyService", "checkLongBreakIsNeeded: Current shortBreak count: " + shortBreakCount);

                    // check repeatation count for longBreak

                    if ( /* starting break repeat count of long break equal to repeatation count in settings*/
                            PreferenceManager.getDefaultSharedPreferences(MyService.this)
                                    .getString("lR4oY9lM6tU9yZ2r", "0")
                                    .equals(shortBreakCount + "")) {

                        // Reached when the stored text equals the count written in decimal. With
                        // "3", the third finished countdown starts a long break. With the default
                        // "0", it never matches and the count keeps growing.
                        AnalyticsLogger.logEventWithCategory("StartLongBreak", "start");
                        AnalyticsLogger.logEventWithCategory("LongBreak", "Start");

                        // Reset before the break starts, so the next cycle counts from 1.
                        shortBreakCount = 0;


                        if (isServiceEnabled()) {
                            // This value is in seconds and is multiplied by 1000 when the timer is
                            // built below, unlike the short break, which converts when parsing.
                            long offCounterMilliSecond = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(MyService.this)
                                    .getString("zM1vJ5qR7eV7nW1e", "0"));

                            Intent intent = new Intent(MyService.this, BreakActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started from the service context, which requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            startActivity(intent);

                            showOverlayPermissionError();


                            longBreakTimer = new LongBreakTimer(MyService.this,
                                    offCounterMilliSecond * 1000L, 1000);
                            longBreakTimer.start();
                        }

                        // Set even when the enabled check fails, so that case starts neither kind
                        // of break.
                        isBreakStarted = true;
                    }
                }

                if (!isBreakStarted) {
                    if (!isServiceEnabled()) {
                        AnalyticsLogger.logEventWithCategory("ShortBreakCounter", "ServiceDisabled");
                    } else {
                        AnalyticsLogger.logEventWithCategory("StartShortBreak", "start");
                        AnalyticsLogger.logEventWithCategory("ShortBreakCounter", "start");

                        AnalyticsLogger.logEventWithValue("ShortBreakCounter", "Duration", String.valueOf(5));

                        // Converts seconds to milliseconds here; for example, 20 becomes 20,000
                        // ms.
                        long offCounterMilliSecond = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(MyService.this)
                                .getString("bF8fF4dF0kS3jJ3p", "0")) * 1000L;

                        showOverlayPermissionError();

                        Intent intent = new Intent(MyService.this, BreakActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        // Kept in the field so stopShortBreakTimer can cancel it on screen off or
                        // the next schedule.
                        shortBreakTimer = new ShortBreakTimer(MyService.this,
                                offCounterMilliSecond, 1000);
                        shortBreakTimer.start();
                    }
                }
            }
        };

        // Starts only after assignment, so the callbacks' references to onCounterTimer point at
        // this countdown.
        onCounterTimer.start();
    }

    /**
     * Does nothing until a short break has been started once. After that, the field keeps the last
     * timer even after cancelling.
     */
    public void stopShortBreakTimer() {
        if (shortBreakTimer == null)
            return;

        AnalyticsLogger.logEventWithCategory("BreakCounter", "stop");

        shortBreakTimer.cancel();

        AnalyticsLogger.logEventWithCategory("StopShortBreak", "start");
        // When the option is on, the default notification sound plays once, and the completion
        // listener releases the player afterwards.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("runSoundOnShortBreakEnd", false)) {
            // MediaPlayer.create returns null when the URI can't be played; then no sound plays.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
            if (mp != null) {
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
    }

    /**
     * Builds the notification but does not post it; callers pass it to startForeground or notify.
     * Tapping it opens SettingsActivity, and FLAG_IMMUTABLE satisfies the mutability flag that
     * PendingIntents need on API 31 and later.
     */
    public final Notification createNotification(CharSequence msg) {
        AnalyticsLogger.logEvent("CreateServiceNotification");

        Log.d("***_MyService", "myServiceNotification: Create");

        // add openActivity

        PendingIntent openSettingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, SettingsActivity.class),
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(msg);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(openSettingIntent);
        return builder.build();
    }

    public final void updateNotification(String msg) {
        Notification notification;

        // Without the notification permission granted, the update is skipped and the previous text
        // stays.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            notification = createNotification(msg);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).
                    notify(SERVICE_NOTIFICATION_ID, notification);
            Log.d("***_MyService", "myServiceNotification: Update");
        }
    }

    /**
     * Checks only whether the app may draw over other apps. If not, it posts an error notification
     * whose tap opens PermissionsActivity in a fresh, cleared task. The break itself still
     * proceeds.
     */
    public final void showOverlayPermissionError() {
        int apiVersion = Build.VERSION.SDK_INT;

        if (!Settings.canDrawOverlays(this)) {
            AnalyticsLogger.logEventWithCategory("BreakError", "NoOverlayPermission");

            if (apiVersion >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String channelName = "Errors";
                String description = "Errors";

                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on each error is harmless.
                NotificationChannel channel = new NotificationChannel(ERROR_NOTIFICATION_CHANNEL_ID, channelName, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }

            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent intent1 = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ERROR_NOTIFICATION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(getResources().getString(R.string.breakScreenError));
            builder.setContentText(getResources().getString(R.string.breakScreenErrorContent));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(intent1);
            builder.setAutoCancel(true);

            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            Notification notification = builder.build();

            // The fixed id makes repeated errors replace one notification instead of stacking.
            managerCompat.notify(ERROR_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Work is driven only through start commands; returning null means clients cannot bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
