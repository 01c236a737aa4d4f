package brasanex.shut.com;

/**
 * ESC, which the device acknowledges with ACK.
 */
public class ComShutEsc extends ComSync {
    public ComShutEsc() {
        // Received only when the single answer byte is ACK.
        super(new byte[] {SHUT_ESC}, SHUT_TOKEN_ACK);
    }
}
