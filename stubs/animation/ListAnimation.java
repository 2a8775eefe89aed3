// Stand-in for Lottie's PathKeyframeAnimation.
package animation;

import java.util.List;

public class ListAnimation extends FrameAnimation {
    public ListAnimation(List keyframes) {
        super(keyframes);
    }
}
