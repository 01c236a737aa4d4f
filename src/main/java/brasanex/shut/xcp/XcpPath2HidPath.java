/*
 * Builds a table once, at class load, from each XCP path key to the HID paths that can answer it,
 * then resolves a key against one device's parsed descriptor. The static block turns each
 * HidConstInt id into its key through HidConst2XcpPath and appends a path prefixed with UPS., so
 * each list follows the order of the add calls. A lookup walks that list and returns the first
 * path that HIDPathData knows, either as the path string or as its HIDData. Nothing changes the
 * table after the static block.
 */
package brasanex.shut.xcp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brasanex.hid.HidConst2XcpPath;
import brasanex.hid.HidConstInt;
import brasanex.shut.parser.HIDData;
import brasanex.shut.parser.HIDPathData;

/**
 * Maps the XCP path keys of HidConst2XcpPath to HID paths, as the HidConstInt names spell them
 * with known usages. A key reached from two ids lists both paths and the first one the device has
 * wins; keys that need vendor usages that are not known stay unmapped.
 */
public class XcpPath2HidPath implements HidConstInt {
	/**
	 * Shared by all callers and written only during class initialisation; each list keeps
	 * insertion order, and that order decides which path wins for a key.
	 */
	private static final Map<String, List<String>> PATHS = new HashMap<>();

	static {
		add(BATTERY_PRESENT, "PowerSummary.PresentStatus.BatteryPresent");
		add(BATTERY_TEST, "Battery.Test");
		add(CHARGER_INTERNALFAILURE, "Charger.PresentStatus.InternalFailure");
		add(CHARGER_USED, "Charger.PresentStatus.Used");
		add(FLOW1_CONFIGFREQUENCY, "Flow[1].ConfigFrequency");
		add(FLOW1_CONFIGVOLTAGE, "Flow[1].ConfigVoltage");
		add(FLOW4_CONFIGACTIVEPOWER, "Flow[4].ConfigActivePower");
		add(FLOW4_CONFIGAPPARENTPOWER, "Flow[4].ConfigApparentPower");
		add(FLOW4_CONFIGFREQUENCY, "Flow[4].ConfigFrequency");
		add(FLOW4_CONFIGPERCENTLOAD, "Flow[4].ConfigPercentLoad");
		add(FLOW4_CONFIGVOLTAGE, "Flow[4].ConfigVoltage");
		// Outlets 2 and 3 take five keys each; the two timers have no known usage.
		for (int n = 2; n <= 3; n++) {
			// Zero for outlet 2; for outlet 3 it is the distance between the two outlets' shutdown
			// ids, added to every outlet-2 id, so the loop relies on outlet 3's ids sitting at the
			// same offsets as outlet 2's.
			int step = (n - 2) * (OUTLET3_DELAYBEFORESHUTDOWN - OUTLET2_DELAYBEFORESHUTDOWN);
			// Outlet[n] uses HIDPathData's index, the nth Outlet collection among its siblings; a
			// device with a single Outlet has no indexed path, so these keys match nothing there.
			add(OUTLET2_DELAYBEFORESHUTDOWN + step, "OutletSystem.Outlet[" + n + "].DelayBeforeShutdown");
			add(OUTLET2_DELAYBEFORESTARTUP + step, "OutletSystem.Outlet[" + n + "].DelayBeforeStartup");
			add(OUTLET2_SWITCHONOFF + step, "OutletSystem.Outlet[" + n + "].PresentStatus.SwitchOnOff");
		}
		add(POWERCONVERTER_INPUT1_FREQUENCY, "PowerConverter.Input[1].Frequency");
		add(POWERCONVERTER_INPUT1_BOOST, "PowerConverter.Input[1].PresentStatus.Boost");
		add(POWERCONVERTER_INPUT1_BUCK, "PowerConverter.Input[1].PresentStatus.Buck");
		add(POWERCONVERTER_INPUT1_FREQUENCYOUTOFRANGE, "PowerConverter.Input[1].PresentStatus.FrequencyOutOfRange");
		add(POWERCONVERTER_INPUT1_VOLTAGEOUTOFRANGE, "PowerConverter.Input[1].PresentStatus.VoltageOutOfRange");
		add(POWERCONVERTER_INPUT1_VOLTAGE, "PowerConverter.Input[1].Voltage");
		add(POWERCONVERTER_OUTPUT_ACTIVEPOWER, "PowerConverter.Output.ActivePower");
		add(POWERCONVERTER_OUTPUT_APPARENTPOWER, "PowerConverter.Output.ApparentPower");
		add(POWERCONVERTER_OUTPUT_FREQUENCY, "PowerConverter.Output.Frequency");
		add(POWERCONVERTER_OUTPUT_HIGHVOLTAGETRANSFER, "PowerConverter.Output.HighVoltageTransfer");
		add(POWERCONVERTER_OUTPUT_LOWVOLTAGETRANSFER, "PowerConverter.Output.LowVoltageTransfer");
		add(POWERCONVERTER_OUTPUT_PRESENTSTATUS_OVERLOAD, "PowerConverter.Output.PresentStatus.Overload");
		add(POWERCONVERTER_OUTPUT_VOLTAGE, "PowerConverter.Output.Voltage");
		// XcpControlItems sets this key through POWERSUMMARY_AUDIBLEALARMCONTROL to disable,
		// enable or mute the alarm.
		add(POWERSUMMARY_AUDIBLEALARMCONTROL, "PowerSummary.AudibleAlarmControl");
		add(POWERSUMMARY_CONFIGVOLTAGE, "PowerSummary.ConfigVoltage");
		// XcpControlItems writes these two delays when loadSeg is 0.
		add(POWERSUMMARY_DELAYBEFORESHUTDOWN, "PowerSummary.DelayBeforeShutdown");
		add(POWERSUMMARY_DELAYBEFORESTARTUP, "PowerSummary.DelayBeforeStartup");
		add(POWERSUMMARY_MANUFACTURER, "PowerSummary.iManufacturer");
		add(POWERSUMMARY_PRODUCT, "PowerSummary.iProduct");
		add(POWERSUMMARY_SERIALNUMBER, "PowerSummary.iSerialNumber");
		add(POWERSUMMARY_PERCENTLOAD, "PowerSummary.PercentLoad");
		add(POWERSUMMARY_ACPRESENT, "PowerSummary.PresentStatus.ACPresent");
		add(POWERSUMMARY_BELOWREMAININGCAPACITYLIMIT, "PowerSummary.PresentStatus.BelowRemainingCapacityLimit");
		add(POWERSUMMARY_CHARGING, "PowerSummary.PresentStatus.Charging");
		add(POWERSUMMARY_COMMUNICATIONLOST, "PowerSummary.PresentStatus.CommunicationLost");
		add(POWERSUMMARY_DISCHARGING, "PowerSummary.PresentStatus.Discharging");
		add(POWERSUMMARY_GOOD, "PowerSummary.PresentStatus.Good");
		add(POWERSUMMARY_INTERNALFAILURE, "PowerSummary.PresentStatus.InternalFailure");
		add(POWERSUMMARY_NEEDREPLACEMENT, "PowerSummary.PresentStatus.NeedReplacement");
		add(POWERSUMMARY_OVERLOAD, "PowerSummary.PresentStatus.Overload");
		add(POWERSUMMARY_OVERTEMPERATURE, "PowerSummary.PresentStatus.OverTemperature");
		add(POWERSUMMARY_SHUTDOWNIMMINENT, "PowerSummary.PresentStatus.ShutdownImminent");
		add(POWERSUMMARY_REMAININGCAPACITY, "PowerSummary.RemainingCapacity");
		add(POWERSUMMARY_RUNTIMETOEMPTY, "PowerSummary.RunTimeToEmpty");
		add(POWERSUMMARY_TEMPERATURE, "PowerSummary.Temperature");
		add(POWERSUMMARY_VOLTAGE, "PowerSummary.Voltage");
		// Input[2] and Input[5] need at least that many Input collections under PowerConverter;
		// with fewer, the index is never built and these keys resolve to null.
		add(POWERCONVERTER_INPUT2_USED, "PowerConverter.Input[2].PresentStatus.Used");
		add(POWERCONVERTER_INPUT2_OVERLOAD, "PowerConverter.Input[2].PresentStatus.Overload");
		add(POWERCONVERTER_INPUT2_GOOD, "PowerConverter.Input[2].PresentStatus.Good");
		add(POWERCONVERTER_INPUT5_USED, "PowerConverter.Input[5].PresentStatus.Used");
		add(POWERCONVERTER_INPUT2_VOLTAGE, "PowerConverter.Input[2].Voltage");
		add(POWERCONVERTER_INPUT2_FREQUENCY, "PowerConverter.Input[2].Frequency");
		add(POWERCONVERTER_OUTPUT_CURRENT, "PowerConverter.Output.Current");
		// Per phase n the keys run in steps of one.
		for (int n = 1; n <= 3; n++) {
			String phase = "Phase[" + n + "].";
			// Phase[2] takes the phase-1 id plus 1 and Phase[3] plus 2, in each of the seven id
			// series.
			add(POWERCONVERTER_INPUT1_PHASE1_VOLTAGE + n - 1, "PowerConverter.Input[1]." + phase + "Voltage");
			add(POWERCONVERTER_INPUT2_PHASE1_VOLTAGE + n - 1, "PowerConverter.Input[2]." + phase + "Voltage");
			add(POWERCONVERTER_OUTPUT_PHASE1_CURRENT + n - 1, "PowerConverter.Output." + phase + "Current");
			add(POWERCONVERTER_OUTPUT_PHASE1_VOLTAGE + n - 1, "PowerConverter.Output." + phase + "Voltage");
			add(POWERCONVERTER_OUTPUT_PHASE1_ACTIVEPOWER + n - 1, "PowerConverter.Output." + phase + "ActivePower");
			add(POWERCONVERTER_OUTPUT_PHASE1_APPARENTPOWER + n - 1, "PowerConverter.Output." + phase + "ApparentPower");
			add(POWERCONVERTER_OUTPUT_PHASE1_PERCENTLOAD + n - 1, "PowerConverter.Output." + phase + "PercentLoad");
		}
		add(BATTERY_AUDIBLEALARMCONTROL, "Battery.AudibleAlarmControl");
		add(POWERCONVERTER_INPUT5_SWITCHABLE, "PowerConverter.Input[5].PresentStatus.Switchable");
		add(POWERCONVERTER_INPUT2_SWITCHABLE, "PowerConverter.Input[2].PresentStatus.Switchable");
		add(POWERCONVERTER_INPUT2_FLOWID, "PowerConverter.Input[2].FlowID");
		add(BATTERYSYSTEM_BATTERY_INTERNALFAILURE, "BatterySystem.Battery.PresentStatus.InternalFailure");
		add(BATTERYSYSTEM_BATTERY_COMMUNICATIONLOST, "BatterySystem.Battery.PresentStatus.CommunicationLost");
		// Battery n takes six keys from 202 + 6 * (n - 1); SOH and status have no known usage.
		for (int n = 1; n <= 5; n++) {
			// For battery 3 the step is 12, so its present key comes from
			// BATTERYSYSTEM_BATTERY1_PRESENT + 12; only four of each battery's six ids are added.
			int step = 6 * (n - 1);
			String battery = "BatterySystem.Battery[" + n + "].";
			add(BATTERYSYSTEM_BATTERY1_PRESENT + step, battery + "PresentStatus.Present");
			add(BATTERYSYSTEM_BATTERY1_COMMUNICATIONLOST + step, battery + "PresentStatus.CommunicationLost");
			add(BATTERYSYSTEM_BATTERY1_NEEDREPLACEMENT + step, battery + "PresentStatus.NeedReplacement");
			add(BATTERYSYSTEM_BATTERY1_REMAININGCAPACITY + step, battery + "RemainingCapacity");
		}
	}

	private XcpPath2HidPath() {
	}

	private static void add(int id, String path) {
		// The UPS. prefix matches HIDPathData paths whose top collection is named UPS, so the
		// paths of a device with another top name never match. A second id that yields the same
		// key appends after the first.
		PATHS.computeIfAbsent(HidConst2XcpPath.getXcpPathKey(id), key -> new ArrayList<>()).add("UPS." + path);
	}

	// The first path of the key that the device has; null when none.
	public static String getHidPath(HIDPathData pathData, String xcpPathKey) {
		// An unknown or unmapped key falls back to an empty list, so the result is null rather
		// than an exception.
		for (String path : PATHS.getOrDefault(xcpPathKey, List.of())) {
			if (pathData.getHIDData(path) != null) {
				return path;
			}
		}
		return null;
	}

	public static HIDData getParsedHidData(HIDPathData pathData, String xcpPathKey) {
		// The path is looked up twice, once to pick it and once to fetch its field.
		String path = getHidPath(pathData, xcpPathKey);
		return path == null ? null : pathData.getHIDData(path);
	}
}
