package brasanex.shut.imp;

import java.util.HashSet;
import java.util.Set;

import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.shut.parser.HIDPathData;

/**
 * Values known from the descriptor alone, answered without asking the device: the outlet count.
 */
public class NamePlate implements XcpConstInt {
	private static final String OUTLET = ".OutletSystem.Outlet";
	private int numOutlets;

	// True when it answered getCode.
	public boolean i_Get(int getCode, XCPData data) {
		if (getCode != XCP_GET_NUM_OUTLETS) {
			return false;
		}
		data.varType = XCPData.PW_LONG_TYPE;
		// 0 until setNumOutlets has run.
		data.lValue = numOutlets;
		return true;
	}

	// Counts the Outlet collections of the descriptor, Outlet or Outlet[1], Outlet[2] and so on.
	public void setNumOutlets(HIDPathData pathData) {
		Set<String> outlets = new HashSet<>();
		for (String path : pathData.getPaths()) {
			int start = path.indexOf(OUTLET);
			if (start >= 0) {
				// The path up to the end of the Outlet segment is the key:
				// .OutletSystem.Outlet[2].Delay and .OutletSystem.Outlet[2].Switch both count once
				// as ...Outlet[2].
				int end = path.indexOf('.', start + OUTLET.length());
				outlets.add(end < 0 ? path : path.substring(0, end));
			}
		}
		numOutlets = outlets.size();
	}
}
