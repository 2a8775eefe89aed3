// Stand-in for loader's LoaderManagerImpl.LoaderViewModel under the short name the code calls it by.
package n1;

import androidx.lifecycle.b1_2;

public class b_2 extends b1_2 {
}
