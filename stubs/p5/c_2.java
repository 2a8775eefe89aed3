// Stand-in for Glide's GifDrawable under the short name the code calls it by: a = its state, whose a
// is the frame loader, whose a is the GIF decoder.
package p5;

public class c_2 {
    public State a;

    public static class State {
        public FrameLoader a;
    }

    public static class FrameLoader {
        public Object a;
    }
}
