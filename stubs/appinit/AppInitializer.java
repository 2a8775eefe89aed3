// Stand-in for Firebase's app start (FirebaseApp.initializeApp): there is no Firebase project here,
// so it does nothing.
package appinit;

import android.content.Context;

public final class AppInitializer {
    public static void initialize(Context context) {
    }
}
