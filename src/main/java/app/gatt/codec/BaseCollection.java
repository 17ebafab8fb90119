/*
 * Collection base of AbstractSetBase.
 */
package app.gatt.codec;

import java.util.AbstractCollection;

/**
 * AbstractCollection under the name AbstractSetBase extends.
 */
public abstract class BaseCollection extends AbstractCollection {
}
