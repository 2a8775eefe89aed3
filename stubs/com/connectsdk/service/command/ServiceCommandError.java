// Stands in for Connect SDK's ServiceCommandError (not served): why a command to the remote
// player failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(Throwable cause) {
        super(cause);
    }
}
