package brasanex.shut.com;

/**
 * INIT puts the device back in its initial mode and speed; it acknowledges with ACK.
 */
public class ComShutInit extends ComSync {
    public ComShutInit() {
        // The port keeps its baud rate; only the device resets.
        super(new byte[] {SHUT_INIT}, SHUT_TOKEN_ACK);
    }
}
