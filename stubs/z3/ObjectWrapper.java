/*
 * Stand-in for the play-services object wrapper interface (obfuscated as z3): an object passed
 * across a binder call as a binder.
 */
package z3;

import android.os.IInterface;

/**
 * Binder-passable wrapper of a local object.
 */
public interface ObjectWrapper extends IInterface {
}
