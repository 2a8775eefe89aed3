// Stand-in for androidx.datastore's Preferences (datastore-preferences is not on the class path):
// the type the R8-copied datastore lambdas take and return.
package app.datastore;

public abstract class PreferencesState {
}
