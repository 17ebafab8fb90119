/*
 * Stand-in for an obfuscated library internal (I.e1_2, origin unknown): the value
 * bridge2.DispatchRunnable2 kind 3 stores on its host. No members are used.
 */
package I;

/** An opaque value. */
public class e1_2 {
}
