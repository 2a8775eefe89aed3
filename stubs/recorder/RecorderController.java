// Stand-in for Connect SDK lgcast's media recorder holder as b_2's default kind stops it.
package recorder;

import android.media.MediaRecorder;

public class RecorderController {
    public String tag = "LGCAST ";
    public MediaRecorder mediaRecorder;
}
