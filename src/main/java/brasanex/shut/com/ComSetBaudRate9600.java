package brasanex.shut.com;

/**
 * CTRL_B with the speed code of 9600 baud ('0' + n for 1200 << n); the device answers '*' when it
 * takes the speed and '!' when it refuses.
 */
public class ComSetBaudRate9600 extends ComSync {
    public ComSetBaudRate9600() {
        // Speed code 3: 1200 << 3 is 9600, sent as '0' + 3.
        super(new byte[] {SHUT_CTRL_B_CMD, SHUT_SPEED_CHAR_OFFSET + 3}, SHUT_SET_SPEED_OK);
    }
}
