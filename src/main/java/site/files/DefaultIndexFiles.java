/*
 * Holds the two default index file names, index.html first, then index.htm.
 */
package site.files;

import java.util.ArrayList;

public final class DefaultIndexFiles extends ArrayList {

    public DefaultIndexFiles() {
        super();
        add("index.html");
        add("index.htm");
    }
}
