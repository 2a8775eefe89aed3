// Stand-in for Firebase common's ComponentContainer under its R8 name (a = get(Class)).
package z8;

public interface c_2 {
    Object a(Class type);
}
