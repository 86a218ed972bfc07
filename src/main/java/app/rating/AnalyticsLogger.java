/*
 * Sends analytics events through a shared FirebaseAnalytics instance and tags each one with the
 * device's country and language. initLocale must run first. It fills the static location and
 * language fields and obtains the instance. Until then, each log call hits a null instance, and
 * the resulting exception is caught and printed. Every log method builds a Bundle of these fields
 * plus its own parameters and hands it to logEvent.
 */
package app.rating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsLogger {

    @SuppressLint("StaticFieldLeak")
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Both hold the text "null", not a null reference, until initLocale reads a locale. Events
     * logged before that carry this text.
     */
    public static String location = "null";
    public static String language = "null";


    /**
     * On API 24 and later, takes the first entry of the configuration's locale list; earlier
     * versions use the single legacy locale. If reading fails, current is null and both fields
     * keep their previous values. For an en-US locale, the method returns "US".
     */
    public static String initLocale(Context context) {

        try {
            Locale current;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    current = context.getResources().getConfiguration().getLocales().get(0);
                }catch (Exception e){
                    e.printStackTrace();
                    current = null;
                }
            } else {
                current = context.getResources().getConfiguration().locale;
            }

            try {
                if (current != null)
                    location = current.getCountry();
                if (current != null)
                    language = current.getLanguage();
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try blocks, so a locale error never prevents the instance
        // from being obtained.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        return location;
    }

    /**
     * Failures inside logEvent are printed and swallowed, so callers never see them.
     */
    public static void logEvent(String event) {
        Bundle bundle = new Bundle();

        bundle.putString("location", location);
        bundle.putString("language", language);

        try {
            firebaseAnalytics.logEvent(event, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("location", location);
        map.put("language", language);

    }

    /**
     * Sends the given value under the "category" parameter, next to location and language.
     */
    public static void logEventWithCategory(String event, String value) {
        Bundle bundle = new Bundle();

        bundle.putString("category", value);
        bundle.putString("location", location);
        bundle.putString("language", language);

        try {
            firebaseAnalytics.logEvent(event, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("category", value);
        map.put("location", location);
        map.put("language", language);
    }

    public static void logEventWithValue(String event, String category, String value) {
        Bundle bundle = new Bundle();

        bundle.putString("category", category);
        bundle.putString("location", location);
        bundle.putString("language", language);
        // value is already a String. String.valueOf turns a null into the text "null", as happens
        // when BreakActivity passes an unset remainingSeconds.
        bundle.putString("value", String.valueOf(value));


        try {
            firebaseAnalytics.logEvent(event, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put(category, String.valueOf(value));
        map.put("category", category);
        map.put("location", location);
        map.put("language", language);
        map.put("value", String.valueOf(value));

    }
}
