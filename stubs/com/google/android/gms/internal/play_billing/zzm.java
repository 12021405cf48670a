// Stand-in for the billing library's precondition helper that this app calls as zzm: zzc is a
// not-null check. Written for this project.
package com.google.android.gms.internal.play_billing;

public final class zzm {

    private zzm() {
    }

    /** Returns value, or throws NullPointerException with the message when it is null. */
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
