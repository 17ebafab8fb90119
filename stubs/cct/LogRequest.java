/*
 * Stand-in for the CCT log upload body (library internal).
 */
package cct;

/** A batch of log events. */
public class LogRequest {
}
