// Stand-in for fragment's FragmentActivity under its R8 name.
package androidx.fragment.app;

public class c0_2 extends FragmentActivity {
}
