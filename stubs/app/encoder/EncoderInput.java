/*
 * Stand-in for an audio-recording plugin's encoder input.
 */
package app.encoder;

/** The codec side of an audio capture: started, then written to. */
public interface EncoderInput {
    void start();

    void write(byte[] data);
}
