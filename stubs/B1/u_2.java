/*
 * Stand-in for media3's ExtractorOutput (obfuscated B1.u_2), which the clipboard image store's
 * delegate mode wraps: track outputs by id and type, the seek map, and the end of tracks.
 */
package B1;

/** Receives what an extractor finds in a stream. */
public interface u_2 {
    void B(G_2 seekMap);

    O_2 L(int id, int type);

    void m();
}
