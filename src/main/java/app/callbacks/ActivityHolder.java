package app.callbacks;

import com.example.mirroring2024.activities.MainActivity;

/**
 * Holds the MainActivity for callback.Callback and adds no behavior of its own.
 */
public final class ActivityHolder implements callback.Callback {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
