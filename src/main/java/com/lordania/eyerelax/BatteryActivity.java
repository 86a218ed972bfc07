/*
 * Shows the battery screen layout and logs one event marking that the screen was opened.
 */
package com.lordania.eyerelax;

import android.os.Bundle;

import app.rating.AnalyticsLogger;
import androidx.appcompat.app.AppCompatActivity;

public class BatteryActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        AnalyticsLogger.logEventWithCategory("OpenActivity", "Battery");
    }
}
