// Stand-in for Firebase common's ComponentFactory under the short name the code calls it by
// (d = create(container)).
package p8;

public interface e_2 {
    Object d(z8.c_2 container);
}
