// Stand-in for Google Mobile Ads' AdActivity, the screen a full-screen ad shows in. No ad is ever
// shown, so nothing starts it; the app only checks for it with instanceof.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
