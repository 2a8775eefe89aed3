// Stand-in for the result type of an outside JSON tree parser's JsonParser interface.
package app.data.json;

public class ParseResult {
}
