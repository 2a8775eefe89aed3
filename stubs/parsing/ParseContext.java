// Stand-in for the parse-context type of an outside JSON tree parser; JsonParser only passes it on.
package parsing;

public class ParseContext {
}
