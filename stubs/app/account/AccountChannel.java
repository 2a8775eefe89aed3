// Stand-in for the platform's account feature, whose presence the mDNS record asks the runtime
// about (ChannelRegistry.has(AccountChannel.class)); this app has no account, so it is never
// registered.
package app.account;

public final class AccountChannel {
    private AccountChannel() {
    }
}
