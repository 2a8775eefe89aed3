// Stand-in for Glide's DataUrlLoader (one class for several kinds, kind 1 = stream): decodes data: Uris
// with the decoder.
package loader;

import callbacks.ServiceCallbackAdapter;

public class AdapterLoader extends DataLoader {
    public final ServiceCallbackAdapter decoder;
    public final int kind;

    public AdapterLoader(ServiceCallbackAdapter decoder, int kind) {
        this.decoder = decoder;
        this.kind = kind;
    }
}
