// Stand-in for UMP's FormError. No consent step fails here, so none is ever made.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
