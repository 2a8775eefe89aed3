// Stand-in for Lottie's point keyframe animations in one class (kind 1 = PointKeyframeAnimation).
package animation;

import java.util.List;

public class VariantAnimation extends FrameAnimation {
    public final int kind;

    public VariantAnimation(int kind, List keyframes) {
        super(keyframes);
        this.kind = kind;
    }
}
