package brasanex.shut.xcp;

import brasanex.serial.xcp.XCPData;
import brasanex.shut.parser.HIDData;
import brasanex.shut.parser.HIDPathData;

/**
 * An XCP code, the path key it reads or writes (%d takes the index, the XCP outlet number) and its
 * value type: 1 a number, 2 a string.
 */
public class XcpDataItem {
	private int getCode;
	private String pathKey;
	private int valueType;

	public XcpDataItem(int getCode, String pathKey, int valueType) {
		this.getCode = getCode;
		this.pathKey = pathKey;
		this.valueType = valueType;
	}

	public int getGetCode() {
		return getCode;
	}

	public int getValueType() {
		return valueType;
	}

	public String getPathKey(int index) {
		// A key without %d is returned as it is, and the index is ignored. E.g.
		// "XCPMGE_OUTLET%d_SWITCHONOFF" with 3 gives "XCPMGE_OUTLET3_SWITCHONOFF".
		return pathKey.contains("%d") ? String.format(pathKey, index) : pathKey;
	}

	public HIDData getParsedHidData(HIDPathData pathData, int index) {
		// null when none of the key's paths is on the device.
		return XcpPath2HidPath.getParsedHidData(pathData, getPathKey(index));
	}

	public void fillData(int value, XCPData data) {
		// The type is set with the value, so the reader knows which field holds it. str is left as
		// it was.
		data.varType = XCPData.PW_LONG_TYPE;
		data.lValue = value;
	}

	public void fillData(String value, XCPData data) {
		data.varType = XCPData.PW_UBYTE_ARRAY_TYPE;
		data.str = value;
	}
}
