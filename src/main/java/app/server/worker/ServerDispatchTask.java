package app.server.worker;

/**
* Runnable that hands the pool's shutdown timeout and delay to {@link WpServer#onStopped}.
*/
public final class ServerDispatchTask implements Runnable {

    public final WpServer server;
    public final long timeout;
    public final long shutdownDelay;

    public ServerDispatchTask(WpServer server, long timeout, long shutdownDelay) {
        this.server = server;
        this.timeout = timeout;
        this.shutdownDelay = shutdownDelay;
    }

    @Override
    public final void run() {
        // Both values are fixed at construction, so a delayed run still hands on the original
        // ones.
        this.server.onStopped(this.timeout, this.shutdownDelay);
    }
}
