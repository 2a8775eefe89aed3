package app.callbacks;

import com.example.mirroring2024.activities.MainActivity;

/**
 * Holds the MainActivity for c1.c_2 and adds no behavior of its own.
 */
public final class ActivityHolder implements c1.c_2 {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
