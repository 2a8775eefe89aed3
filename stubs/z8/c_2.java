// Stand-in for Firebase common's ComponentContainer under the short name the code calls it by
// (a = get(Class)).
package z8;

public interface c_2 {
    Object a(Class type);
}
