// Stand-in for Firebase common's Component under the short name the code calls it by: f is the
// factory that builds it.
package p8;

/**
 * Only the factory is held here, while Firebase's Component also carries its provided interfaces,
 * dependencies and instantiation kind.
 */
public class a_2 {
    public final e_2 f;

    public a_2(e_2 factory) {
        this.f = factory;
    }
}
