// Stand-in for Firebase common's LibraryVersion under the short name the code calls it by: a library
// name and its version.
package ia;

public class a_2 {
    public final String libraryName;
    public final String version;

    public a_2(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
