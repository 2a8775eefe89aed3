// Stand-in for androidx.datastore's Preferences (datastore-preferences is not on the class path):
// the type the app's datastore lambdas take and return.
package app.datastore;

public abstract class PreferencesState {
}
