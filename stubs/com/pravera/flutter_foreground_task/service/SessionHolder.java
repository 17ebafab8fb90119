/*
 * Stand-in for the flutter_foreground_task plugin's task session (not served): whether it is closed,
 * and the channel to the task's Dart isolate.
 */
package com.pravera.flutter_foreground_task.service;

/** A foreground task's session. */
public class SessionHolder {
    public boolean closed;
    /** The task isolate's MethodChannel. */
    public Object eventSink;
}
