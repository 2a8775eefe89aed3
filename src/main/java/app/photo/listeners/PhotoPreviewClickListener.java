/*
 * Routes clicks on the photo preview screen by variant: back, connect or disconnect, step to the
 * previous page, or turn the pager. The disconnect dialog hands its main button to
 * PhotoPreviewDialogClickListener. The turn starts a short RotateAnimation whose
 * RotateAnimationListener keeps the new angle. Every branch that reads viewPager throws
 * UninitializedPropertyAccessException if it is still null.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.DialogDismissListener;

import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoPreviewClickListener implements View.OnClickListener {
    /**
     * 0 back, 1 connect or disconnect, 2 previous page, any other value turns the pager.
     */
    public final int variant;
    public final PhotoPreviewActivity activity;

    public PhotoPreviewClickListener(PhotoPreviewActivity photoPreviewActivity, int variant) {
        this.variant = variant;
        this.activity = photoPreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        PhotoPreviewActivity photoPreviewActivity = this.activity;
        switch (variant) {
            case 0: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                photoPreviewActivity.onBackPressed();
                return;
            }
            case 1: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                // A non-null static device decides between the disconnect dialog and the search
                // screen.
                if (MainActivity.connectedDevice != null) {
                    // A device is connected: offer to disconnect it
                    Dialog dialog = new Dialog(photoPreviewActivity, R.style.RoundedDialog);
                    dialog.setContentView(R.layout.activity_disconnect_box);
                    CardView cardView = (CardView) dialog.findViewById(R.id.disconnectBtn);
                    CardView cardView2 = (CardView) dialog.findViewById(R.id.quitDialog);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.crossBtn);
                    // Variant 2 of that listener disconnects the device. That is safe to call
                    // there only because this branch checked it is non-null.
                    cardView.setOnClickListener(new PhotoPreviewDialogClickListener(photoPreviewActivity, dialog, 2));
                    // The quit and cross buttons get DialogDismissListener with codes 8 and 9.
                    cardView2.setOnClickListener(new DialogDismissListener(dialog, 8));
                    imageView.setOnClickListener(new DialogDismissListener(dialog, 9));
                    dialog.show();
                    return;
                }
                photoPreviewActivity.startActivity(new Intent(photoPreviewActivity, DeviceSearchActivity.class));
                return;
            }
            case 2: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                ViewPager viewPager = photoPreviewActivity.viewPager;
                if (viewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                int currentItem = viewPager.getCurrentItem();
                // On page 0 nothing happens. From page 3 the pager moves to 2 and
                // updateImageName(2) is called, so the shown name follows the page.
                if (currentItem > 0) {
                    // The field is read again, so it is checked for null a second time.
                    ViewPager viewPager2 = photoPreviewActivity.viewPager;
                    if (viewPager2 != null) {
                        int previousItem = currentItem - 1;
                        viewPager2.setCurrentItem(previousItem);
                        photoPreviewActivity.updateImageName(previousItem);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                return;
            }
            default: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                Log.d("ClickTest", "Image Casting Clicked");
                // The 0.5 pivots turn about the view's own centre, from 0 to 90 degrees.
                // At 10 ms it is near-instant. The view animation leaves the view's rotation
                // unchanged, so RotateAnimationListener applies the lasting turn when it ends.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(10);
                // The listener gets the activity, not the view, and reads viewPager again when the
                // animation ends.
                rotateAnimation.setAnimationListener(new RotateAnimationListener(photoPreviewActivity));
                // The animation runs on the pager itself, the same view the listener later turns.
                View view2 = photoPreviewActivity.viewPager;
                if (view2 != null) {
                    view2.startAnimation(rotateAnimation);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
        }
    }
}
