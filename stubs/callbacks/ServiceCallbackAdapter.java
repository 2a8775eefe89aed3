// Stand-in for an (owner, kind) class of several callbacks: Glide's DataUrlLoader data decoder
// (kind 18, built by MultiDelegate) and WorkManager's delayed-work clock (DelayedWorkTracker).
// Neither library role is used by the app; only the shape its holders keep is given.
package callbacks;

public final class ServiceCallbackAdapter {
    public final Object owner;
    public final int kind;

    public ServiceCallbackAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
