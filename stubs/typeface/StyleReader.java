// Stand-in for core's TypefaceCompatBaseImpl.StyleExtractor (package-private there).
package typeface;

public interface StyleReader {
    int getWeight(Object entry);

    boolean isItalic(Object entry);
}
