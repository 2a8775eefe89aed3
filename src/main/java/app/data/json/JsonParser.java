/*
 * Contract for building a ParseResult from one JSONObject within a ParseContext. Malformed input
 * may surface as a JSONException.
 */
package app.data.json;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.ParseContext;

public interface JsonParser {
    ParseResult parse(ParseContext intoTree, JSONObject jsonObject) throws JSONException;
}
