// Stand-in for Glide's LockedResource under the short name the code calls it by: the pooled object
// AppHelper's factory creates (nothing here wraps a resource in it).
package g5;

public class e0_2 {
}
