// Stand-in for Lottie's BaseKeyframeAnimation.KeyframesWrapper under its R8 name (isEmpty,
// i = isValueChanged, g = getCurrentKeyframe, v = getStartDelayProgress, t = getEndProgress,
// f = isCachedValueEnabled).
package v1;

public interface b_2 {
    boolean isEmpty();

    boolean i(float progress);

    s3.a_2 g();

    float v();

    float t();

    boolean f(float progress);
}
