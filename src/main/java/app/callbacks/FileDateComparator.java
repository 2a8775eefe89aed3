/*
 * Compares two MediaItem objects by the last-modified times of the files at their paths, for
 * sorting lists in the audio, document and video screens. The kind chosen at construction picks
 * the screen: 0 casts the activity to AudiosActivity, 1 to DocumentActivity, and any other value
 * to VideosActivity. A mismatched pair therefore throws ClassCastException on the first call. Each
 * branch formats both times with the activity's sdf and compares the texts second against first,
 * so the later text sorts earlier. The video branch also puts missing files last.
 */
package app.callbacks;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The boxed int result follows comparator sign rules: a negative value puts the first item before
 * the second.
 */
public final class FileDateComparator implements Function2<Object, Object, Object> {
   public final int kind;
   public final BaseActivity activity;

   public FileDateComparator(BaseActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 0:
            AudiosActivity audiosActivity = (AudiosActivity)this.activity;
            MediaItem audioFirst = (MediaItem)first;
            MediaItem audioSecond = (MediaItem)second;
            Intrinsics.checkNotNullParameter(audiosActivity, "this$0");
            Intrinsics.checkNotNullParameter(audioFirst, "o1");
            Intrinsics.checkNotNullParameter(audioSecond, "o2");
            // File.lastModified returns 0 for a file that does not exist, so a missing audio file
            // is dated at the epoch and formatted as that date rather than failing.
            File audioFirstFile = new File(audioFirst.path);
            File audioSecondFile = new File(audioSecond.path);
            Date audioFirstDate = new Date(audioFirstFile.lastModified());
            Date audioSecondDate = new Date(audioSecondFile.lastModified());
            // sdf must be initialised on the activity before sorting; otherwise this throws
            // UninitializedPropertyAccessException.
            DateFormat audioFormat = audiosActivity.sdf;
            if (audioFormat == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sdf");
               throw null;
            }

            // Because formatted text is compared rather than millisecond values, the order is the
            // string order of sdf's output. Two files whose times format identically compare as 0,
            // for example times one second apart when the pattern omits seconds.
            String audioSecondText = audioFormat.format(audioSecondDate);
            audioFormat = audiosActivity.sdf;
            if (audioFormat == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sdf");
               throw null;
            }

            String audioFirstText = audioFormat.format(audioFirstDate);
            Intrinsics.checkNotNullExpressionValue(audioFirstText, "format(...)");
            // Comparing second before first reverses the natural order: if the second text is
            // greater, the result is positive and the first item moves after it.
            return audioSecondText.compareTo(audioFirstText);
         case 1:
            DocumentActivity documentActivity = (DocumentActivity)this.activity;
            MediaItem documentFirst = (MediaItem)first;
            MediaItem documentSecond = (MediaItem)second;
            Intrinsics.checkNotNullParameter(documentActivity, "this$0");
            Intrinsics.checkNotNullParameter(documentFirst, "o1");
            Intrinsics.checkNotNullParameter(documentSecond, "o2");
            // The same rule as the audio branch applies, using DocumentActivity's sdf.
            File documentFirstFile = new File(documentFirst.path);
            File documentSecondFile = new File(documentSecond.path);
            Date documentFirstDate = new Date(documentFirstFile.lastModified());
            Date documentSecondDate = new Date(documentSecondFile.lastModified());
            DateFormat documentFormat = documentActivity.sdf;
            if (documentFormat != null) {
               String documentSecondText = documentFormat.format(documentSecondDate);
               documentFormat = documentActivity.sdf;
               if (documentFormat != null) {
                  String documentFirstText = documentFormat.format(documentFirstDate);
                  Intrinsics.checkNotNullExpressionValue(documentFirstText, "format(...)");
                  return documentSecondText.compareTo(documentFirstText);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("sdf");
                  throw null;
               }
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("sdf");
               throw null;
            }
         default:
            VideosActivity videosActivity = (VideosActivity)this.activity;
            MediaItem videoFirst = (MediaItem)first;
            MediaItem videoSecond = (MediaItem)second;
            Intrinsics.checkNotNullParameter(videosActivity, "this$0");
            Intrinsics.checkNotNullParameter(videoFirst, "o1");
            Intrinsics.checkNotNullParameter(videoSecond, "o2");
            File videoFirstFile = new File(videoFirst.path);
            File videoSecondFile = new File(videoSecond.path);
            // A missing video file sorts after every existing one; two missing files compare as 0.
            int result = Boolean.compare(videoSecondFile.exists(), videoFirstFile.exists());
            // Dates are compared only when both files exist; otherwise the existence result above
            // stands. For example, first present and second missing gives Boolean.compare(false,
            // true) = -1, so the first item stays ahead.
            if (videoFirstFile.exists()) {
               if (videoSecondFile.exists()) {
                  Date videoFirstDate = new Date(videoFirstFile.lastModified());
                  Date videoSecondDate = new Date(videoSecondFile.lastModified());
                  DateFormat videoFormat = videosActivity.sdf;
                  if (videoFormat != null) {
                     String videoSecondText = videoFormat.format(videoSecondDate);
                     videoFormat = videosActivity.sdf;
                     if (videoFormat != null) {
                        String videoFirstText = videoFormat.format(videoFirstDate);
                        Intrinsics.checkNotNullExpressionValue(videoFirstText, "format(...)");
                        result = videoSecondText.compareTo(videoFirstText);
                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sdf");
                        throw null;
                     }
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("sdf");
                     throw null;
                  }
               }
            }

            return result;
      }
   }
}
