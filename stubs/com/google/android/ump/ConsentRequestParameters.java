// Stand-in for UMP's ConsentRequestParameters: no parameter matters, since no consent is required.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
