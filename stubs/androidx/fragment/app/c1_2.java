// Stand-in for fragment's FragmentManagerViewModel (package-private there) under the short name the
// code calls it by.
package androidx.fragment.app;

import androidx.lifecycle.b1_2;

public class c1_2 extends b1_2 {
    public final boolean stateAutomaticallySaved;

    public c1_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
