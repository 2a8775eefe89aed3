/*
 * Performs one deferred navigation from MainActivity when invoke() is called, chosen by the
 * actionId given at construction; MainActionHandler creates these and passes them to
 * showInterstitialThen. Youtube, more and google open BrowserActivity with a browserCheck extra,
 * media opens the screen matching MainActivity.mediaType, and mirror screen starts
 * PreMirroringActivity for a result. Each path returns Unit.INSTANCE.
 */
package app.callbacks;

import android.content.Intent;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.BrowserActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.PreMirroringActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Deferred navigation for MainActivity, run through invoke(). Any actionId other than 0 to 3 takes the
 * google branch.
 */
public final class MainNavigationAction implements Function0<Object> {
    public final int actionId;
    public final MainActivity activity;

    public MainNavigationAction(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (this.actionId) {
            // 0: youtube
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Browser intents are built from getAppContext() while media and mirror intents
                // use the activity itself; either way the launch goes through
                // activity.startActivity.
                Intent intent = new Intent(activity.getAppContext(), BrowserActivity.class);
                intent.putExtra("browserCheck", "youtube");
                activity.startActivity(intent);
                return result;
            }
            // 1: more
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.closeDrawer();
                Intent intent = new Intent(activity.getAppContext(), BrowserActivity.class);
                intent.putExtra("browserCheck", "");
                activity.startActivity(intent);
                return result;
            }

            // 2: media
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = null;
                // A Java switch on a null String throws NullPointerException, so mediaType must be
                // set before this runs; a value outside the four cases leaves intent null and
                // nothing is started.
                switch (activity.mediaType) {
                    case "audio":
                        intent = new Intent(activity, AudiosActivity.class);
                        break;
                    case "photo":
                        intent = new Intent(activity, PhotoActivity.class);
                        break;
                    case "video":
                        intent = new Intent(activity, VideosActivity.class);
                        break;
                    case "document":
                        intent = new Intent(activity, DocumentActivity.class);
                        break;
                }
                if (intent != null) {
                    // The media type is forwarded as the check extra, so the opened screen
                    // receives the same value that chose it.
                    intent.putExtra("check", activity.mediaType);
                    activity.startActivity(intent);
                }
                return result;
            }
            // 3: mirror screen
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The result returns to MainActivity's onActivityResult with request code 555,
                // which that method has to match to handle it.
                activity.startActivityForResult(
                        new Intent(activity, PreMirroringActivity.class),
                        555
                );
                return result;
            }
            // 4: google
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent googleIntent = new Intent(activity.getAppContext(), BrowserActivity.class);
                // Same launch as the youtube case except for the browserCheck value, and unlike
                // the more case the drawer is not closed first.
                googleIntent.putExtra("browserCheck", "google");
                activity.startActivity(googleIntent);
                return result;
            }
        }
    }
}
