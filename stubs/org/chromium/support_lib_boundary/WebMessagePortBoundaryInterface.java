// Stand-in for androidx.webkit's boundary interface of a WebView message port (webkit is not on
// the class path); MultiDelegate kind 10 only wraps a handler in it.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
