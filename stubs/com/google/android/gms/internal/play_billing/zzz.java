// Stand-in for the billing library's iterable helper that this app calls as zzz: zza gives the
// first element, or the default for an empty iterable. Written for this project.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzz {

    private zzz() {
    }

    /** The first element of the iterable, or defaultValue when it has none. */
    public static <T> T zza(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
