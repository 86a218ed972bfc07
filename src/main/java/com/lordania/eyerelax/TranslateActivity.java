/*
 * Shows the activity_translate layout when created and has no other behavior, state or input
 * handling.
 */
package com.lordania.eyerelax;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TranslateActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
    }
}
