// Stand-in for Firebase common's version extractors in one class, under the short name the code
// calls them by: a picks which value is read (1 target SDK, 2 min SDK, 3 device type, any other the
// installer).
package h7;

public class e_2 implements ia.e_2 {
    public final int a;

    public e_2(int kind) {
        this.a = kind;
    }
}
