package brasanex.shut.xcp;

import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPException;
import brasanex.serial.xcp.XcpConstError;
import brasanex.serial.xcp.XcpConstInt;

/**
 * XCP controls: battery tests, the audible alarm, and switching a load off or on with its delays.
 */
public class XcpControlItems implements HidConstInt, XcpConstInt, XcpConstError {
	private XcpShutDevice device;

	public XcpControlItems(XcpShutDevice device) {
		this.device = device;
	}

	// loadSeg 0 is the whole UPS, through PowerSummary; n is XCP outlet n. Unknown codes answer 25.
	public int i_Control(int controlCode, int loadSeg, long powerOffDelay, long powerOnDelay) throws XCPException {
		// Each branch returns the device's code directly. The code is nonzero on failure.
		switch (controlCode) {
			case XCP_CTRL_BATTERY_QUICK_TEST:
				return device.i_Set(BATTERY_TEST, ACTION_QUICKTEST);
			case XCP_CTRL_BATTERY_DEEP_TEST:
				return device.i_Set(BATTERY_TEST, ACTION_DEEPTEST);
			case XCP_CTRL_BATTERY_ABORT_TEST:
				return device.i_Set(BATTERY_TEST, ACTION_ABORTTEST);
			case XCP_CTRL_ALARM_DISABLE:
				return device.i_Set(POWERSUMMARY_AUDIBLEALARMCONTROL, AUDIBLE_CONTROL_DISABLED);
			case XCP_CTRL_ALARM_ENABLE:
				return device.i_Set(POWERSUMMARY_AUDIBLEALARMCONTROL, AUDIBLE_CONTROL_ENABLED);
			case XCP_CTRL_ALARM_MUTE:
				return device.i_Set(POWERSUMMARY_AUDIBLEALARMCONTROL, AUDIBLE_CONTROL_MUTED);
			case XCP_CTRL_LOAD_OFF:
				// The startup delay is set first, so the load comes back on after the shutdown.
				int rcode = setDelay(loadSeg, false, powerOnDelay);
				// If the startup delay fails, the shutdown is not armed and that error is
				// returned.
				return rcode != 0 ? rcode : setDelay(loadSeg, true, powerOffDelay);
			case XCP_CTRL_LOAD_ON:
				// Switching on only sets the startup delay.
				return setDelay(loadSeg, false, powerOnDelay);
			default:
				return XCPERR_ACTIONNOTSUPPORTED;
		}
	}

	private int setDelay(int loadSeg, boolean shutdown, long delay) throws XCPException {
		// loadSeg 0 goes through the PowerSummary keys, and the delay is narrowed to int. Outlets
		// keep the long.
		if (loadSeg == 0) {
			return device.i_Set(shutdown ? POWERSUMMARY_DELAYBEFORESHUTDOWN : POWERSUMMARY_DELAYBEFORESTARTUP,
					(int) delay);
		}
		// loadSeg is passed as the index, e.g. 2 gives XCPMGE_OUTLET2_DLYBFSHUTDOWN.
		return device.setValue(shutdown ? XCP_SET_OUTLET_DELAY_SHUTDOWN : XCP_SET_OUTLET_DELAY_STARTUP, loadSeg, delay);
	}
}
