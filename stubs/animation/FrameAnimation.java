// Stand-in for Lottie's BaseKeyframeAnimation: the keyframes an animation runs over.
package animation;

import java.util.List;

public class FrameAnimation {
    public final List keyframes;

    public FrameAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
