/*
 * Holds two public, mutable session fields, one for the client side and one for the server side.
 */
package app.server.worker;

import android.support.v4.media.session.n_2;

public final class SessionPair {
    public n_2 clientSession;
    public n_2 serverSession;
}
