/*
 * Makes one DatabaseHelper from the given context and keeps it in a Provider. AppRuntime registers
 * the module in its providers map under DatabaseModule.class.
 */
package registry;

import android.content.Context;

import database.DatabaseHelper;

/**
 * The platform's database: the hash-services store, which keeps the services a device reported
 * under the hash it advertises.
 */
public final class DatabaseModule {
    public final Provider holder;

    public DatabaseModule(Context context) {
        this.holder = new Provider(new DatabaseHelper(context));
    }

    public static final class Provider {
        public final DatabaseHelper helper;

        public Provider(DatabaseHelper helper) {
            this.helper = helper;
        }
    }
}
