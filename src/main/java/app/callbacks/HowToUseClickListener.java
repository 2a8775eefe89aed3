/*
 * Handles the how-to-use screen's buttons: action 0 goes back, 1 opens Cast_screen_info, and any
 * other value opens Screen_info, each through the stored HowToUseActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.example.mirroring2024.activities.Cast_screen_info;
import com.example.mirroring2024.activities.HowToUseActivity;
import com.example.mirroring2024.activities.Screen_info;
import kotlin.jvm.internal.Intrinsics;

public final class HowToUseClickListener implements View.OnClickListener {
  public final int action;
  public final HowToUseActivity activity;

  public HowToUseClickListener(HowToUseActivity howToUseActivity, int action) {
    this.action = action;
    this.activity = howToUseActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        int backRequestCode = HowToUseActivity.REQUEST_CODE;
        // checkNotNullParameter throws NullPointerException when the activity reference is null,
        // before any navigation happens.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        this.activity.onBackPressed();
        break;
      case 1:
        int castInfoRequestCode = HowToUseActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // The new screen is started without flags, so the how-to-use screen stays below it on the
        // back stack.
        this.activity.startActivity(new Intent(this.activity, Cast_screen_info.class));
        break;
      default:
        int screenInfoRequestCode = HowToUseActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        this.activity.startActivity(new Intent(this.activity, Screen_info.class));
        break;
    }
  }
}
