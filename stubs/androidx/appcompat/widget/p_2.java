// Stand-in for an R8-renamed library interface that MultiHandler declares and no caller uses.
package androidx.appcompat.widget;

public interface p_2 {
}
