/*
 * Holds a MainActivity reference wherever a Callback is expected, adding no methods of its own.
 */
package app.callbacks;

import callback.Callback;

import com.example.mirroring2024.activities.MainActivity;

public final class MainActivityCallback implements Callback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
