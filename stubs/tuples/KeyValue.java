// Stand-in for Kotlin's Pair under the name the R8-copied saved-state provider (androidx/activity/c_2)
// builds its bundle entries with.
package tuples;

public final class KeyValue {
    public final String first;
    public final Object second;

    public KeyValue(String first, Object second) {
        this.first = first;
        this.second = second;
    }
}
