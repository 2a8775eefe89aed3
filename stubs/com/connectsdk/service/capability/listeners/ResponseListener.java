// Stands in for Connect SDK's ResponseListener and ErrorListener (not served): the answer to one
// command sent to the remote player, given on the main thread.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
