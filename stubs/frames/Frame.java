// Hands on to Lottie's Keyframe, under the name the AnimatablePathValue copy in MultiDelegate reads.
package frames;

import com.airbnb.lottie.value.Keyframe;

public class Frame<T> extends Keyframe<T> {
    public Frame(T value) {
        super(value);
    }
}
