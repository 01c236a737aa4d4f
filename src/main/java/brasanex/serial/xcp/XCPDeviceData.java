package brasanex.serial.xcp;

/**
 * One device found by a USB search; the same vendor id, product id and serial number open it
 * again.
 */
public class XCPDeviceData {
	/**
	 * Ids are unsigned 16-bit; serialNumber is null when the device reports none.
	 */
	public int vendorId;
	public int productId;
	public String serialNumber;

	@Override
	public String toString() {
		return String.format("vendorId=%04x, productId=%04x, serialNumber=%s", vendorId, productId, serialNumber);
	}
}
