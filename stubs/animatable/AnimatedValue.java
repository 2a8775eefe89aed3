// Stand-in for Lottie's AnimatableValue (getKeyframes, isStatic, createAnimation) as R8 renamed it.
package animatable;

import java.util.List;

import animation.FrameAnimation;

public interface AnimatedValue {
    List getItems();

    boolean hasSingleStrategy();

    FrameAnimation createStrategy();
}
