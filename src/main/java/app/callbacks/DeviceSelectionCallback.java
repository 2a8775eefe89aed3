/*
 * Kotlin one-argument function that takes a selected device, requires it to be a non-null
 * ConnectableDevice, and returns Unit without acting on it.
 */
package app.callbacks;

import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.BrowserActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSelectionCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object x0) {
        // A non-device argument fails this cast with ClassCastException; a null passes the cast
        // and is rejected by the check below.
        ConnectableDevice connectableDevice = (ConnectableDevice) x0;
        int defaultFlag = BrowserActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(connectableDevice, "device");
        return Unit.INSTANCE;
    }
}
