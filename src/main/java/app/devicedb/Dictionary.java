/*
 * Holds a version number and a string-to-string map, with a copy constructor, value equality,
 * hashing and a readable string form. equals accepts only Dictionary and defers to equalTo, and
 * hashCode feeds the same two fields into a HashBuilder. setFlags records whether version is
 * present but takes no part in equality or hashing.
 */
package app.devicedb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import hashing.HashBuilder;
import wire.TField;

public final class Dictionary implements Serializable{
    public static final TField versionDesc = new TField((byte) 6, (short) 1);
    public short version;

    public static final TField entriesDesc = new TField((byte) 13, (short) 2);
    public Map entries;

    /**
     * Index 0 marks version as present, since a short cannot be null.
     */
    public final boolean[] setFlags = new boolean[1];

    public Dictionary() {
    }

    /**
     * Builds a new HashMap for the copy, so later puts on either object do not reach the other.
     * Each key and value is cast to String, so a non-String entry throws ClassCastException; a
     * null source map leaves entries null.
     */
    public Dictionary(Dictionary other) {
        System.arraycopy(other.setFlags, 0, this.setFlags, 0, other.setFlags.length);
        this.version = other.version;
        if (other.entries != null) {
            Map tmpMap = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) other.entries.entrySet()) {
                tmpMap.put((String) entry.getKey(), (String) entry.getValue());
            }
            this.entries = tmpMap;
        }
    }

    public final boolean equalTo(Dictionary that) {
        if (that == null || this.version != that.version) {
            return false;
        }
        boolean thatHasEntries = true;
        boolean thisHasEntries = this.entries != null;
        if (that.entries == null) {
            thatHasEntries = false;
        }
        // Both maps null counts as equal, exactly one null as unequal, and otherwise Map.equals
        // decides.
        return thisHasEntries || thatHasEntries ? thisHasEntries && thatHasEntries && this.entries.equals(that.entries) : true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof Dictionary) {
            return equalTo((Dictionary) that);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        HashBuilder _hb = new HashBuilder();
        _hb.appendBoolean(true);
        _hb.hash = (_hb.hash * _hb.multiplier) + this.version;
        boolean hasEntries = this.entries != null;
        _hb.appendBoolean(hasEntries);
        if (hasEntries) {
            _hb.append(this.entries);
        }
        return _hb.hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // For example, version 2 with a HashMap holding a=b gives "Dictionary(version:2,
        // entries:{a=b})".
        StringBuffer ret = new StringBuffer("Dictionary(version:");
        ret.append(this.version);
        ret.append(", ");
        ret.append("entries:");
        if (this.entries == null) {
            ret.append("null");
        } else {
            ret.append(this.entries);
        }
        ret.append(")");
        return ret.toString();
    }
}
