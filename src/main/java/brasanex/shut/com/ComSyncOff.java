package brasanex.shut.com;

/**
 * SYNC_OFF, answered by the same byte.
 */
public class ComSyncOff extends ComSync {
    public ComSyncOff() {
        // Received only when the device echoes SYNC_OFF back.
        super(new byte[] {SHUT_TOKEN_SYNC_OFF}, SHUT_TOKEN_SYNC_OFF);
    }
}
