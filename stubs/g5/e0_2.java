// Stand-in for Glide's LockedResource under its R8 name: wraps another resource.
package g5;

public class e0_2 implements f0_2 {
    public f0_2 toWrap;

    @Override
    public Object get() {
        return toWrap == null ? null : toWrap.get();
    }
}
