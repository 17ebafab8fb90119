/*
 * Stand-in for the result of FetchService.fetch; ChannelHandler kind 3 also takes its default request
 * from here (EMPTY). Not in the repo; nothing in the app reaches that kind.
 */
package fetch;

import request.FetchRequest;

/** A fetch's outcome. */
public class FetchResult {
    /** The request used when none is given. */
    public static final FetchRequest EMPTY = new FetchRequest();
}
