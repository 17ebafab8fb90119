/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package app.collect;

public abstract class AbstractPlaceholder {}
