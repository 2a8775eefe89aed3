/*
 * A Runnable that pairs one target object with an integer kind fixed at construction; run() casts
 * the target to the type that kind expects and performs one short task on it. The tasks include
 * rebuilding an options menu, showing a photo list, resetting a video progress display, releasing
 * a surface pair or a media recorder, stopping services, writing a string queue to preferences,
 * dispatching process lifecycle events, completing a timed-out service request and recreating an
 * activity. Kinds 0 to 18 are matched explicitly, and every other value runs the recorder shutdown
 * in the default branch. Both fields are final, so one instance repeats the same task each time it
 * is run.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.o0_2;

import app.adapters.PhotoAdapter;

import com.connectsdk.service.webos.lgcast.common.utils.Logger;
import com.connectsdk.service.webos.lgcast.remotecamera.service.CameraService;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.google.android.exoplayer2.util.Util;

import compat.ActivityLifecycleCallbacks;
import compat.ActivityRecreateState;
import compat.ReflectionCache;
import compat.ViewBinder;

import control.StateSwitch;

import executors.TaskExecutor;

import messaging.ServiceRequest;

import player.PlayerView;
import player.TimeBar;
import player.VideoView2;

import recorder.RecorderController;

import scheduling.TaskScheduler;

import storage.PreferencesQueue;

import support.IndexHolder;
import support.Refresher;

import util.DebugUtil;

import video.SurfaceController;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class b_2 implements Runnable {
    /**
     * Task selector read by run(); it must match the runtime type of k, or the cast in the chosen
     * branch throws ClassCastException.
     */
    public final int a;
    /**
     * Target of the task; its expected type depends on a, for example a ComponentActivity for 0
     * and a PreferencesQueue for 17.
     */
    public final Object k;

    /**
     * The argument order is target first, then kind, which is the reverse of the field
     * declarations.
     */
    public b_2(Object target, int kind) {
        this.a = kind;
        this.k = target;
    }

    @Override
    public final void run() {
        // a selects which task runs on k
        switch (this.a) {
            case 0:
                ((ComponentActivity) this.k).invalidateOptionsMenu();
                return;
            case 1:
                l_2.a((l_2) this.k);
                return;
            case 2:
                ((r_2) this.k).a();
                return;
            case 3:
                Activity activity = (Activity) this.k;
                int recreateState = ActivityRecreateState.state;
                // A finishing activity is left alone, and none of the recreate paths below run for
                // it.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean recreated = false;
                    // From API 28 the platform recreate() is used directly, and no reflection is
                    // attempted.
                    if (sdkInt >= 28) {
                        Class activityThreadClass = ReflectionCache.activityThreadClass;
                        activity.recreate();
                        recreated = true;
                    } else {
                        Class activityThreadClass = ReflectionCache.activityThreadClass;
                        boolean canInvokeMethodsInternal = sdkInt == 26 || sdkInt == 27;
                        Method relaunchMethod = ReflectionCache.relaunchMethod;
                        // On 26 and 27 the activity is relaunched through reflection; any failure falls back to recreate()
                        if ((!canInvokeMethodsInternal || relaunchMethod != null)
                                && (ReflectionCache.stopActivityMethod != null || ReflectionCache.performStopActivityMethod != null)) {
                            try {
                                // The activity's token and main thread are read reflectively; if
                                // either is null the block is skipped, recreated stays false and
                                // the plain recreate() below runs.
                                Object token = ReflectionCache.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = ReflectionCache.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks(activity);
                                        // The callbacks object is registered on the application
                                        // before the relaunch, and a task carrying it and the
                                        // token is posted to the handler, so that task is queued
                                        // rather than run during the relaunch call.
                                        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                                        Handler handler = ReflectionCache.mainHandler;
                                        handler.post(new androidx.appcompat.widget.j_2(activityLifecycleCallbacks, token, 1));
                                        try {
                                            boolean canInvokeMethodsInternal2 = sdkInt == 26 || sdkInt == 27;
                                            if (canInvokeMethodsInternal2) {
                                                // Apart from the token, every argument passed is
                                                // null, zero or false; the array must fit the
                                                // reflected method's parameters, otherwise invoke
                                                // throws and the catch below leads to the plain
                                                // recreate().
                                                relaunchMethod.invoke(mainThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Because this post sits in finally, the second task
                                            // with the application and callbacks is queued whether
                                            // the relaunch returns or throws.
                                            handler.post(new androidx.appcompat.widget.j_2(application, activityLifecycleCallbacks, 2));
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable unused) {
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                o0_2 processOwner = (o0_2) this.k;
                // When the owner's field k is zero, the n flag is set and ON_PAUSE is dispatched
                // through q; this must come before the stop check, which requires n.
                if (processOwner.k == 0) {
                    processOwner.n = true;
                    processOwner.q.e(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP is sent only when field a is also zero and n is set, now or earlier, and
                // o is then set. Example: k = 0 and a = 0 give ON_PAUSE then ON_STOP in one run,
                // while k = 0 and a = 1 give only ON_PAUSE.
                if (processOwner.a == 0 && processOwner.n) {
                    processOwner.q.e(Lifecycle.Event.ON_STOP);
                    processOwner.o = true;
                    return;
                }
                return;
            case 5:
                ((Refresher) this.k).refresh();
                return;
            case 6:
                ((IndexHolder) this.k).index = -1;
                return;
            case 7:
                Logger.a((String) this.k);
                return;
            case 8:
                ((CameraService) this.k).stopSelf();
                return;
            case 9:
                ((MirroringService) this.k).stopSelf();
                return;
            case 10:
                InAppActivity inAppActivity = (InAppActivity) this.k;
                int inAppState = InAppActivity.state;
                DebugUtil.checkParameterNotNull(inAppActivity, "this$0");
                ImageView imageView = inAppActivity.imageView;
                DebugUtil.checkNotNull(imageView);
                // The checks above throw rather than act on a missing activity or image view.
                imageView.setVisibility(View.VISIBLE);
                return;
            case 11:
                PhotoActivity photoActivity = (PhotoActivity) this.k;
                PhotoAdapter photoAdapter = new PhotoAdapter(photoActivity, photoActivity.photos);
                photoActivity.photoAdapter = photoAdapter;
                // The list is shown and the loading view removed only once the adapter is attached.
                photoActivity.photoRecycler.setAdapter(photoAdapter);
                photoActivity.photoRecycler.setVisibility(View.VISIBLE);
                photoActivity.loadingAnimation.setVisibility(View.GONE);
                return;
            case 12:
                TaskScheduler taskScheduler = (TaskScheduler) this.k;
                // getClass() serves only as a null check: a null scheduler throws
                // NullPointerException here before the executor is touched.
                taskScheduler.getClass();
                ((TaskExecutor) taskScheduler.executor).submit(new ViewBinder(taskScheduler, 14));
                return;
            case 13:
                PlayerView playerView = (PlayerView) this.k;
                int playerState = PlayerView.state;
                playerView.update();
                return;
            case 14:
                VideoView2 videoView2 = (VideoView2) this.k;
                float[] speedValues = VideoView2.speeds;
                // Nothing is reset unless the view is both visible and attached, and otherwise the
                // pending progress callback stays queued.
                if (videoView2.isVisible() && videoView2.attached) {
                    TextView textView = videoView2.positionView;
                    if (textView != null && !videoView2.scrubbing) {
                        // The position text becomes the formatted form of time zero, and it is
                        // skipped while scrubbing is true.
                        textView.setText(Util.getStringForTime(videoView2.formatBuilder, videoView2.formatter, 0L));
                    }
                    TimeBar timeBar = videoView2.timeBar;
                    if (timeBar != null) {
                        // The time bar is cast to PlayerView to reach its setters, and both the
                        // played and buffered positions go back to zero.
                        PlayerView timeBarView = (PlayerView) timeBar;
                        timeBarView.setPosition(0L);
                        timeBarView.setBufferedPosition(0L);
                    }
                    // Removing updateProgressAction cancels any pending run of that action on the
                    // view's queue.
                    videoView2.removeCallbacks(videoView2.updateProgressAction);
                    return;
                }
                return;
            case 15:
                SurfaceController surfaceController = (SurfaceController) this.k;
                Surface surface = surfaceController.surface;
                if (surface != null) {
                    Iterator iterator = surfaceController.listeners.iterator();
                    if (iterator.hasNext()) {
                        com.google.android.gms.ads.internal.client.a_2.q(iterator.next());
                        throw null;
                    }
                }
                // The texture is released before the surface, and both fields are nulled
                // afterwards, so a repeated run finds nulls and releases nothing twice.
                SurfaceTexture surfaceTexture = surfaceController.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceController.surfaceTexture = null;
                surfaceController.surface = null;
                return;
            case 16:
                StateSwitch stateSwitch = (StateSwitch) this.k;
                Object lock = StateSwitch.LOCK;
                stateSwitch.set(false);
                return;
            case 17:
                PreferencesQueue preferencesQueue = (PreferencesQueue) this.k;
                // Holding the queue's monitor stops other code that synchronizes on the same queue
                // from changing it while it is serialized.
                synchronized (preferencesQueue.queue) {
                    SharedPreferences.Editor editor = preferencesQueue.preferences.edit();
                    String key = preferencesQueue.key;
                    StringBuilder builder = new StringBuilder();
                    // Each entry is followed by the separator, including the last one: entries a
                    // and b with separator ; are stored as a;b; and an empty queue stores an empty
                    // string.
                    for (String entry : (ArrayDeque<String>) preferencesQueue.queue) {
                        builder.append(entry);
                        builder.append(preferencesQueue.separator);
                    }
                    // commit() writes synchronously on the current thread, and its boolean result
                    // is ignored.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 18:
                ServiceRequest serviceRequest = (ServiceRequest) this.k;
                // The message embeds the intent action, which StringBuilder prints as null if the
                // intent has none.
                StringBuilder sb = new StringBuilder("Service took too long to process intent: ");
                sb.append(serviceRequest.intent.getAction());
                sb.append(" finishing.");
                Log.w("FirebaseMessaging", sb.toString());
                serviceRequest.taskSource.trySetResult(null);
                return;
            default:
                // This branch is reached for kind 19 and for any other value not listed above,
                // including negatives.
                RecorderController recorderController = (RecorderController) this.k;
                String tag = recorderController.tag;
                // Each step re-reads the field and skips a null recorder. An exception from stop
                // is logged and the rest go on; one from reset or release logs and stops the
                // remaining steps, and mediaRecorder is then not set to null.
                try {
                    DebugUtil.log(tag + "try to stop media recorder...");
                    MediaRecorder mediaRecorder = recorderController.mediaRecorder;
                    if (mediaRecorder != null) {
                        // stop() throws when nothing was recorded yet; reset and release still run.
                        try {
                            mediaRecorder.stop();
                        } catch (RuntimeException stopException) {
                            DebugUtil.logException(stopException);
                        }
                    }
                    DebugUtil.log(tag + "stop done...");
                    MediaRecorder mediaRecorder2 = recorderController.mediaRecorder;
                    if (mediaRecorder2 != null) {
                        mediaRecorder2.reset();
                    }
                    DebugUtil.log(tag + "reset done...");
                    MediaRecorder mediaRecorder3 = recorderController.mediaRecorder;
                    if (mediaRecorder3 != null) {
                        mediaRecorder3.release();
                    }
                    DebugUtil.log(tag + "release done...");
                    recorderController.mediaRecorder = null;
                    DebugUtil.log(tag + "all things done...");
                    return;
                } catch (Exception e) {
                    DebugUtil.logException(e);
                    return;
                }
        }
    }
}
