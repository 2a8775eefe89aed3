// Stand-in for Firebase common's merged version extractors under their R8 name: a picks which
// value is read (1 target SDK, 2 min SDK, 3 device type, any other the installer).
package h7;

public class e_2 implements ia.e_2 {
    public final int a;

    public e_2(int kind) {
        this.a = kind;
    }
}
