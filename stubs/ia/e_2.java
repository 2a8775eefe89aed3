// Stand-in for Firebase common's LibraryVersionComponent.VersionExtractor under the short name the
// code calls it by.
package ia;

public interface e_2 {
}
