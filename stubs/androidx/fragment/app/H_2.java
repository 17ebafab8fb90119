/*
 * Stand-in for an obfuscated AndroidX fragment class (androidx.fragment.app.H_2), only appended to
 * a string by MessageUtils.concatFragment.
 */
package androidx.fragment.app;

/**
 * Unserved obfuscated fragment type.
 */
public class H_2 {
}
