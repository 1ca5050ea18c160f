/*
 * Stand-in for the Amazon in-app purchasing SDK v1 (a billing service, not served by any
 * registry here). It holds only what LJAmazonObserver and LJNativeActivity use.
 */
package com.amazon.inapp.purchasing;

/** A position in a user's purchase history; BEGINNING asks for all of it. */
public final class Offset {
    public static final Offset BEGINNING = new Offset("BEGINNING");

    private final String value;

    private Offset(String value) {
        this.value = value;
    }

    public static Offset fromString(String value) {
        return BEGINNING.value.equals(value) ? BEGINNING : new Offset(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
