/*
 * Stand-in for the flutter_foreground_task plugin's ForegroundService (a pub.dev plugin, not served):
 * only the static members the app reads, the running task's session and the service state.
 */
package com.pravera.flutter_foreground_task.service;

import s6.ForegroundServiceState;

/** The foreground service's static state. */
public class ForegroundService {
    /** The running task's session, or null when no task runs. */
    public static SessionHolder D;
    public static ForegroundServiceState B;
}
