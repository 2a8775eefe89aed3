/*
 * Acts as a factory that is handed a container, with its behaviour fixed by kind at construction.
 * With kind 0 it takes the Context from the container, reads one fact about the running app or
 * device chosen by the wrapped option's a field, and returns that text paired with traceName. Any
 * other kind runs the wrapped delegate's factory inside a platform trace section named traceName.
 */
package ia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

public final class d_2 implements p8.e_2 {

    @Override
    public final Object d(z8.c_2 container) {

        Context context;
        e_2 option;
        String val;

        switch (kind) {
            case 0: {

                option = (e_2) wrapped;
                context = (Context) container.a(Context.class);

                // Any a value other than 1, 2 or 3 falls to the default branch, which reports the
                // installer package name.
                switch (((h7.e_2) option).a) {
                    //App Installer
                    default: {

                        String st = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // A null installer name yields an empty string here instead of being
                        // passed on.
                        if (st != null) val = FirebaseCommonRegistrar.safeValue(st);
                        else val = "";

                    } break;

                    //Target SDK
                    case 1: {

                        val = "";
                        ApplicationInfo inf = context.getApplicationInfo();

                        if (inf != null)
                            val = String.valueOf(inf.targetSdkVersion);

                    } break;

                    //Min SDK
                    case 2: {

                        val = "";
                        ApplicationInfo inf = context.getApplicationInfo();

                        if (inf != null)
                            val = String.valueOf(inf.minSdkVersion);

                    } break;

                    //Device type
                    case 3: {

                        PackageManager pm = context.getPackageManager();

                        // Features are checked in this order and the first match wins, so a device
                        // reporting both television and watch counts as tv; no match leaves an
                        // empty string.
                        if (pm.hasSystemFeature("android.hardware.type.television")) val = "tv";
                        else if (pm.hasSystemFeature("android.hardware.type.watch")) val = "watch";
                        else if (pm.hasSystemFeature("android.hardware.type.automotive")) val = "auto";
                        else if (pm.hasSystemFeature("android.hardware.type.embedded")) val = "embedded";
                        else val = "";

                    } break;
                }

                return new a_2(traceName, val);
            }



            default: {
                p8.a_2 delegate = (p8.a_2) wrapped;

                try {
                    // Ending the section in finally closes it even when the delegate throws,
                    // keeping begin and end calls paired on this thread.
                    Trace.beginSection(traceName);
                    return delegate.f.d(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }



    public final int kind;
    public final String traceName;
    public final Object wrapped;


    public d_2(String traceName, Object wrapped, int kind) {
        this.kind = kind;
        this.traceName = traceName;
        this.wrapped = wrapped;
    }
}
