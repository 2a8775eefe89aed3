// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest: the intent and the
// result it completes once.
package messaging;

import android.content.Intent;

public class ServiceRequest {
    public final Intent intent;
    public final ResultSource taskSource = new ResultSource();

    public ServiceRequest(Intent intent) {
        this.intent = intent;
    }

    public static final class ResultSource {
        public boolean done;
        public Object result;

        public synchronized boolean trySetResult(Object value) {
            if (done) {
                return false;
            }
            result = value;
            return done = true;
        }
    }
}
