// Stand-in for Glide's GlideExecutor.UncaughtThrowableStrategy under its R8 name (w = handle).
package n5;

public interface o_2 {
    void w(Throwable error);
}
