/*
 * Listens for the end of the pager's rotate animation and makes the turn last by adding 90 degrees
 * to the pager's rotation. Start and repeat do nothing.
 */
package app.photo.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RotateAnimationListener implements Animation.AnimationListener {
    public final PhotoPreviewActivity activity;

    public RotateAnimationListener(PhotoPreviewActivity photoPreviewActivity) {
        this.activity = photoPreviewActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        PhotoPreviewActivity photoPreviewActivity = this.activity;
        View view = photoPreviewActivity.viewPager;
        if (view != null) {
            // Keep the pager turned by a quarter turn per click
            view.setRotation((float) ((view.getRotation() + ((float) 90)) % ((float) 360)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
