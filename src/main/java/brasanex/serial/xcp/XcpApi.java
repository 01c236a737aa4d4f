package brasanex.serial.xcp;

/**
 * The XCP calls a device offers; ints are status codes from XcpConstError and values come back in
 * XCPData.
 */
public interface XcpApi {
	boolean open(String commName, int baudrate);

	boolean isOpen();

	int close();

	int search(int connStyle, String address, String password, int baudrate, int optFlag, int timeout);

	int expireBlock(int blockID, int paramLength, byte[] paramData);

	String getConnectionAddress() throws XCPException;

	int getConnectionRate() throws XCPException;

	String getVersion() throws XCPException;

	/**
	 * getCode is one of the get codes of XcpConstInt; the answer is written into data.
	 */
	int getValue(int getCode, int option1, int option2, int refreshFlag, XCPData data);

	/**
	 * isCode is one of the XCP_IS_ codes; the yes/no answer comes back in data.
	 */
	int getBooleanValue(int isCode, long option1, long option2, int refreshFlag, XCPData data);

	int setValue(int setCode, long option1, long option2) throws XCPException;

	int sendControl(int controlCode, int loadSeg, long powerOffDelay, long powerOnDelay) throws XCPException;

	int getAttribute(int getCode);
}
