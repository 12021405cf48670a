// Stand-in for the billing library's immutable list that this app calls as zzu: zzl() is the
// empty list, zzk(collection) a copy of a collection. Written for this project.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public final class zzu<E> extends AbstractList<E> implements RandomAccess {

    private static final zzu<Object> EMPTY = new zzu<>(new Object[0]);

    private final Object[] items;

    private zzu(Object[] items) {
        this.items = items;
    }

    /** The empty list. */
    @SuppressWarnings("unchecked")
    public static <E> zzu<E> zzl() {
        return (zzu<E>) EMPTY;
    }

    /** An unchangeable copy of the collection; null elements are refused. */
    public static <E> zzu<E> zzk(Collection<? extends E> collection) {
        Object[] copy = collection.toArray();
        for (Object item : copy) {
            if (item == null) {
                throw new NullPointerException("The list cannot hold null.");
            }
        }
        return copy.length == 0 ? zzl() : new zzu<>(copy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
