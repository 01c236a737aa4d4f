package brasanex.serial.xcp;

/**
 * XCP get, set, yes/no and control codes that the SHUT device answers. Alarm and meter gets take a
 * HidConstInt key in option1; the outlet set codes take the XCP outlet number in option1 and the
 * value in option2.
 */
public interface XcpConstInt {
	/* get codes */
	int XCP_GET_ALARM = 1;
	/**
	 * Get, set, yes/no and control codes are separate number spaces: 1 means something different
	 * to each method.
	 */
	int XCP_GET_METER = 22;
	int XCP_GET_METER_NOMINAL = 23;
	/**
	 * Gets 30 to 34 are the string codes that HidConst2XcpConst maps to.
	 */
	int XCP_GET_MANUFACTURER = 30;
	int XCP_GET_PRODUCT = 31;
	int XCP_GET_SERIAL_NUMBER = 32;
	int XCP_GET_VERSION = 33;
	int XCP_GET_MODEL = 34;
	int XCP_GET_NUM_OUTLETS = 40;

	/* set codes: the five outlet fields, then the whole UPS */
	int XCP_SET_OUTLET_DELAY_SHUTDOWN = 1;
	int XCP_SET_OUTLET_DELAY_STARTUP = 2;
	int XCP_SET_OUTLET_SWITCH = 18;
	int XCP_SET_OUTLET_SHUTDOWN_TIMER = 103;
	int XCP_SET_OUTLET_STARTUP_TIMER = 104;
	int XCP_SET_DELAY_SHUTDOWN = 3;
	int XCP_SET_DELAY_STARTUP = 4;
	int XCP_SET_AUDIBLE_ALARM = 5;

	/* yes/no codes */
	int XCP_IS_ON_BATTERY = 1;
	int XCP_IS_CHARGING = 2;
	int XCP_IS_AC_PRESENT = 3;
	int XCP_IS_SHUTDOWN_IMMINENT = 4;
	int XCP_IS_OVERLOAD = 5;

	/* control codes */
	int XCP_CTRL_BATTERY_QUICK_TEST = 1;
	int XCP_CTRL_BATTERY_DEEP_TEST = 2;
	int XCP_CTRL_BATTERY_ABORT_TEST = 3;
	int XCP_CTRL_ALARM_DISABLE = 4;
	int XCP_CTRL_ALARM_ENABLE = 5;
	int XCP_CTRL_ALARM_MUTE = 6;
	int XCP_CTRL_LOAD_OFF = 7;
	int XCP_CTRL_LOAD_ON = 8;
}
