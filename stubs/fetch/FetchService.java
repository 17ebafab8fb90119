/*
 * Stand-in for the service ChannelHandler kind 3 runs a fetch through (not in the repo; nothing in
 * the app reaches that kind).
 */
package fetch;

import request.FetchRequest;

/** Runs one fetch. */
public interface FetchService {
    FetchResult fetch(FetchRequest request);
}
