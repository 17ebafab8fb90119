/*
 * Stand-in for the request ChannelHandler kind 3 hands to FetchService (not in the repo; nothing in
 * the app reaches that kind).
 */
package request;

/** A fetch request without options. */
public class FetchRequest {
}
