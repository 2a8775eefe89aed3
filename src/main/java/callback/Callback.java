package callback;

/**
 * Marker type of the home screen's holders (ActivityHolder, MainActivityCallback); it declares no
 * member because none is called.
 */
public interface Callback {
}
