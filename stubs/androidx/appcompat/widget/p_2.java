// Stand-in for a library interface, under the short name the code calls it by, that MultiHandler
// declares and no caller uses.
package androidx.appcompat.widget;

public interface p_2 {
}
