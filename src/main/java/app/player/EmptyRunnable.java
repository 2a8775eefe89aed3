/*
 * A Runnable whose run does nothing; the constructor ignores kind.
 */
package app.player;

/**
 * Empty Runnable
 */
public final class EmptyRunnable implements Runnable {
	public EmptyRunnable(int kind) {
	}

	@Override
	public final void run() {
	}
}
