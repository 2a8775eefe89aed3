// Stand-in for core's FontResourcesParserCompat.FontFileResourceEntry as R8 left it (fields in
// place of getters).
package fonts;

public class FontEntry {
    public int weight;
    public boolean italic;
}
