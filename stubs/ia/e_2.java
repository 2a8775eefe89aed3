// Stand-in for Firebase common's LibraryVersionComponent.VersionExtractor under its R8 name.
package ia;

public interface e_2 {
}
