package com.example.mirroring2024.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The listeners read the screen through these fields: activity and
 * currentActivity are the screen itself, context the screen as a Context, appContext the
 * application context.
 */
public class BaseActivity extends AppCompatActivity {
    public BaseActivity activity = this;
    public BaseActivity currentActivity = this;
    public Context context = this;
    public Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
