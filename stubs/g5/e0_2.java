// Stand-in for Glide's LockedResource under its R8 name: the pooled object AppHelper's factory
// creates (nothing here wraps a resource in it).
package g5;

public class e0_2 {
}
