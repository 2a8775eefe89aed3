/*
 * Opens this app's page in the system application-details settings when a dialog button is
 * clicked. The actionId given at construction selects a switch branch, but each of the seven
 * branches, 0 to 5 and the default, builds the same intent, so every id behaves alike.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.mirroring2024.activities.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Any int is accepted, and no value changes the outcome of onClick.
     */
    public final int actionId;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                // checkNotNullParameter throws if activity is null, before startActivity is
                // attempted.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Uri.fromParts with scheme package and a null fragment yields a package: URI
                // naming this app, the data APPLICATION_DETAILS_SETTINGS uses to pick which app's
                // page to show.
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            case 2:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            case 3:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            case 4:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            case 5:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                break;
        }
    }
}
