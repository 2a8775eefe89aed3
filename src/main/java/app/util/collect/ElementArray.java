/*
 * Immutable holder of a list of l_2 items plus its length, compared by value and hashed lazily.
 * The constructor copies the varargs, builds the list from the copy, then walks adjacent pairs of
 * elements. Loading the class builds one empty instance and discards it.
 */
package app.util.collect;

import g8.a0_2;
import g8.n_2;
import g8.q_2;

import md.l_2;

import x8.u1_2;

public final class ElementArray {

    static {
        new ElementArray();
    }

    public ElementArray(l_2... items) {
        a0_2 list;
        n_2 classInit = q_2.k;
        int length = items.length;
        // With no items it reuses a0_2.p instead of building a new list.
        if (length == 0) {
            list = a0_2.p;
        } else {
            // The caller's array is cloned, so the calls below work on a private copy.
            Object[] copy = (Object[]) items.clone();
            u1_2.e(length, copy);
            list = q_2.n(length, copy);
        }
        this.elements = list;
        this.size = items.length;
        int i = 0;
        // For each element that has a successor, element i is passed to a_2.q and element i+1 is
        // read. The last element is only visited, so zero or one items do no pairwise work.
        while (true) {
            a0_2 current = this.elements;
            if (i >= current.size()) {
                return;
            }
            int next = i + 1;
            if (next >= current.size()) {
                i = next;
            } else {
                com.google.android.gms.ads.internal.client.a_2.q(current.get(i));
                current.get(next);
                i = next;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ElementArray.class != obj.getClass()) {
            return false;
        }
        ElementArray other = (ElementArray) obj;
        // Equal only for the exact same class with an equal size and equal lists.
        return this.size == other.size && this.elements.equals(other.elements);
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not yet computed, so a list whose real hash is 0 is recomputed on
        // every call.
        if (this.hash == 0) {
            this.hash = this.elements.hashCode();
        }
        return this.hash;
    }

    public final a0_2 elements;
    public int hash;
    public final int size;

    public static final int EMPTY_LENGTH = 0;
}
