/*
 * Defines power-device and battery-system usages, each as a page, a usage id and the name it takes
 * in a path. HIDPathData reads every public HIDNode field here by reflection, after those of
 * ConstNode, and stores each name by full usage, so a usage found in both gets the name given
 * here. The names must match the segments spelled in XcpPath2HidPath exactly, or a path the device
 * has is never found.
 */
package brasanex.shut.xcp;

import brasanex.shut.parser.HIDNode;

/**
 * The usages that XCP paths end in, from the HID Power Device usage tables: P_ on the power device
 * page 0x84, B_ on the battery system page 0x85.
 */
public interface ConstXcpPath {
	/**
	 * These are plain int fields, not HIDNode, so the reflection scan skips them and only the
	 * HIDNode constants become names.
	 */
	int PAGE_POWER = 0x84;
	int PAGE_BATTERY = 0x85;

	/**
	 * Adding a constant is enough to name its usage wherever it appears in a path; renaming one
	 * changes the path strings that XcpPath2HidPath and callers of getHIDData look up.
	 */
	HIDNode P_FLOW_ID = new HIDNode(PAGE_POWER, 0x1f, "FlowID");
	HIDNode P_VOLTAGE = new HIDNode(PAGE_POWER, 0x30, "Voltage");
	HIDNode P_CURRENT = new HIDNode(PAGE_POWER, 0x31, "Current");
	HIDNode P_FREQUENCY = new HIDNode(PAGE_POWER, 0x32, "Frequency");
	HIDNode P_APPARENT_POWER = new HIDNode(PAGE_POWER, 0x33, "ApparentPower");
	HIDNode P_ACTIVE_POWER = new HIDNode(PAGE_POWER, 0x34, "ActivePower");
	HIDNode P_PERCENT_LOAD = new HIDNode(PAGE_POWER, 0x35, "PercentLoad");
	HIDNode P_TEMPERATURE = new HIDNode(PAGE_POWER, 0x36, "Temperature");
	HIDNode P_CONFIG_VOLTAGE = new HIDNode(PAGE_POWER, 0x40, "ConfigVoltage");
	HIDNode P_CONFIG_FREQUENCY = new HIDNode(PAGE_POWER, 0x42, "ConfigFrequency");
	HIDNode P_CONFIG_APPARENT_POWER = new HIDNode(PAGE_POWER, 0x43, "ConfigApparentPower");
	HIDNode P_CONFIG_ACTIVE_POWER = new HIDNode(PAGE_POWER, 0x44, "ConfigActivePower");
	HIDNode P_CONFIG_PERCENT_LOAD = new HIDNode(PAGE_POWER, 0x45, "ConfigPercentLoad");
	HIDNode P_LOW_VOLTAGE_TRANSFER = new HIDNode(PAGE_POWER, 0x53, "LowVoltageTransfer");
	HIDNode P_HIGH_VOLTAGE_TRANSFER = new HIDNode(PAGE_POWER, 0x54, "HighVoltageTransfer");
	HIDNode P_DELAY_BEFORE_STARTUP = new HIDNode(PAGE_POWER, 0x56, "DelayBeforeStartup");
	HIDNode P_DELAY_BEFORE_SHUTDOWN = new HIDNode(PAGE_POWER, 0x57, "DelayBeforeShutdown");
	HIDNode P_TEST = new HIDNode(PAGE_POWER, 0x58, "Test");
	HIDNode P_AUDIBLE_ALARM_CONTROL = new HIDNode(PAGE_POWER, 0x5a, "AudibleAlarmControl");
	HIDNode P_PRESENT = new HIDNode(PAGE_POWER, 0x60, "Present");
	HIDNode P_GOOD = new HIDNode(PAGE_POWER, 0x61, "Good");
	HIDNode P_INTERNAL_FAILURE = new HIDNode(PAGE_POWER, 0x62, "InternalFailure");
	HIDNode P_VOLTAGE_OUT_OF_RANGE = new HIDNode(PAGE_POWER, 0x63, "VoltageOutOfRange");
	HIDNode P_FREQUENCY_OUT_OF_RANGE = new HIDNode(PAGE_POWER, 0x64, "FrequencyOutOfRange");
	HIDNode P_OVER_TEMPERATURE = new HIDNode(PAGE_POWER, 0x67, "OverTemperature");
	HIDNode P_SHUTDOWN_IMMINENT = new HIDNode(PAGE_POWER, 0x69, "ShutdownImminent");
	HIDNode P_SWITCH_ON_OFF = new HIDNode(PAGE_POWER, 0x6b, "SwitchOnOff");
	HIDNode P_SWITCHABLE = new HIDNode(PAGE_POWER, 0x6c, "Switchable");
	HIDNode P_USED = new HIDNode(PAGE_POWER, 0x6d, "Used");
	HIDNode P_BOOST = new HIDNode(PAGE_POWER, 0x6e, "Boost");
	HIDNode P_BUCK = new HIDNode(PAGE_POWER, 0x6f, "Buck");
	HIDNode P_COMMUNICATION_LOST = new HIDNode(PAGE_POWER, 0x73, "CommunicationLost");
	/**
	 * These names keep their lower-case i, as in PowerSummary.iManufacturer; a usage without a
	 * name would appear as eight hex digits instead.
	 */
	HIDNode P_IMANUFACTURER = new HIDNode(PAGE_POWER, 0xfd, "iManufacturer");
	HIDNode P_IPRODUCT = new HIDNode(PAGE_POWER, 0xfe, "iProduct");
	HIDNode P_ISERIAL_NUMBER = new HIDNode(PAGE_POWER, 0xff, "iSerialNumber");

	/**
	 * The page only feeds the usage number: battery-page names such as Charging or ACPresent still
	 * sit under PowerSummary.PresentStatus in the mapped paths.
	 */
	HIDNode B_BELOW_REMAINING_CAPACITY_LIMIT = new HIDNode(PAGE_BATTERY, 0x42, "BelowRemainingCapacityLimit");
	HIDNode B_CHARGING = new HIDNode(PAGE_BATTERY, 0x44, "Charging");
	HIDNode B_DISCHARGING = new HIDNode(PAGE_BATTERY, 0x45, "Discharging");
	HIDNode B_NEED_REPLACEMENT = new HIDNode(PAGE_BATTERY, 0x4b, "NeedReplacement");
	HIDNode B_REMAINING_CAPACITY = new HIDNode(PAGE_BATTERY, 0x66, "RemainingCapacity");
	HIDNode B_RUN_TIME_TO_EMPTY = new HIDNode(PAGE_BATTERY, 0x68, "RunTimeToEmpty");
	HIDNode B_AC_PRESENT = new HIDNode(PAGE_BATTERY, 0xd0, "ACPresent");
	HIDNode B_BATTERY_PRESENT = new HIDNode(PAGE_BATTERY, 0xd1, "BatteryPresent");
}
