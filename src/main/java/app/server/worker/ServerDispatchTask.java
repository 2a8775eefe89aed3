package app.server.worker;

/**
* Runnable that hands its two timestamps to {@link WpServer#onStopped}.
*/
public final class ServerDispatchTask implements Runnable {

    public final WpServer server;
    public final long startMillis;
    public final long endMillis;

    public ServerDispatchTask(WpServer server, long startMillis, long endMillis) {
        this.server = server;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final void run() {
        // Both timestamps are fixed at construction, so a delayed run still reports the original
        // times.
        this.server.onStopped(this.startMillis, this.endMillis);
    }
}
