// Stand-in for Lottie's BaseKeyframeAnimation.KeyframesWrapper under the short name the code calls
// it by (isEmpty, i = isValueChanged, g = getCurrentKeyframe, v = getStartDelayProgress,
// t = getEndProgress, f = isCachedValueEnabled).
package v1;

import com.airbnb.lottie.value.Keyframe;

public interface b_2 {
    boolean isEmpty();

    boolean i(float progress);

    Keyframe<?> g();

    float v();

    float t();

    boolean f(float progress);
}
