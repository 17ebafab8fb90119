/*
 * Stand-in for the play-services object wrapper interface, IObjectWrapper: an object passed across
 * a binder call as a binder.
 */
package com.google.android.gms.dynamic;

import android.os.IInterface;

/**
 * Binder-passable wrapper of a local object.
 */
public interface IObjectWrapper extends IInterface {
}
