// Stand-in for Lottie's AnimatableValue (getKeyframes, isStatic, createAnimation), under the names
// the code calls it by.
package animatable;

import java.util.List;

import animation.FrameAnimation;

public interface AnimatedValue {
    List getItems();

    boolean hasSingleStrategy();

    FrameAnimation createStrategy();
}
