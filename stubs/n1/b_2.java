// Stand-in for loader's LoaderManagerImpl.LoaderViewModel under its R8 name.
package n1;

import androidx.lifecycle.b1_2;

public class b_2 extends b1_2 {
}
