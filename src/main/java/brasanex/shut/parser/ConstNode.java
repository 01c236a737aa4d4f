/*
 * Holds shared HID usage constants: page values and a fixed set of named HIDNode instances built
 * from a page and an id. Interface fields are implicitly public static final, so every implementer
 * sees the same node objects. The D_ nodes with names sit on page 0x84, the M_ nodes on 0xFFFF,
 * and D_1 to D_31 on 0xFF.
 */
package brasanex.shut.parser;

public interface ConstNode {
	/**
	 * 0x84 and 0x85 are the Power Device and Battery System usage pages of the USB HID usage
	 * tables.
	 */
	int H_PDC = 0x84;
	int H_BATT = 0x85;
	/**
	 * 0xFFFF and 0xFF86 fall in the HID vendor-defined page range 0xFF00 to 0xFFFF.
	 */
	int H_MGE = 0xFFFF;
	int APC_UP = 0xFF86;
	int H_UPS = 0x04;
	int VEN_FF = 0xFF;

	/**
	 * Each id here equals the usage id the Power Device page gives to the same name, e.g. 0x04
	 * UPS, 0x1a Input, 0x65 Overload.
	 */
	HIDNode D_UPS = new HIDNode(H_PDC, 0x04, "UPS");
	HIDNode D_PRESENT_STATUS = new HIDNode(H_PDC, 0x02, "PresentStatus");
	HIDNode D_BATTERY_SYSTEM = new HIDNode(H_PDC, 0x10, "BatterySystem");
	HIDNode D_BATTERY = new HIDNode(H_PDC, 0x12, "Battery");
	HIDNode D_CHARGER = new HIDNode(H_PDC, 0x14, "Charger");
	HIDNode D_FLOW = new HIDNode(H_PDC, 0x1e, "Flow");
	HIDNode D_OUTLET_SYSTEM = new HIDNode(H_PDC, 0x18, "OutletSystem");
	HIDNode D_OUTLET = new HIDNode(H_PDC, 0x20, "Outlet");
	HIDNode D_POWER_CONVERTER = new HIDNode(H_PDC, 0x16, "PowerConverter");
	HIDNode D_POWER_SUMMARY = new HIDNode(H_PDC, 0x24, "PowerSummary");
	HIDNode D_INPUT = new HIDNode(H_PDC, 0x1a, "Input");
	HIDNode D_OUTPUT = new HIDNode(H_PDC, 0x1c, "Output");
	HIDNode D_OVERLOAD = new HIDNode(H_PDC, 0x65, "Overload");

	/**
	 * Nodes on page 0xFFFF; M_CHOPPER is labelled PowerConverter, the same name as
	 * D_POWER_CONVERTER on page 0x84.
	 */
	HIDNode M_CHOPPER = new HIDNode(H_MGE, 0x12, "PowerConverter");
	HIDNode M_PHASE = new HIDNode(H_MGE, 0x10, "Phase");
	HIDNode M_INVERTER = new HIDNode(H_MGE, 0x14, "Inverter");
	HIDNode M_OVER_CURRENT = new HIDNode(H_MGE, 0x7A, "OverCurrent");
	HIDNode M_RECTIFIER = new HIDNode(H_MGE, 0x16, "Rectifier");
	HIDNode M_POWER_MODULE = new HIDNode(H_MGE, 0x25, "PowerModule");

	HIDNode M_STATISTIC_SYSTEM = new HIDNode(H_MGE, 0x04, "StatisticSystem");
	HIDNode M_STATISTIC= new HIDNode(H_MGE, 0x03, "Statistic");
	HIDNode M_NEUTRAL = new HIDNode(H_MGE, 0xC0, "Neutral");
	HIDNode M_POLE = new HIDNode(H_MGE, 0xAB, "Pole");

	/**
	 * Numbered nodes 1 to 31 on page 0xFF, each labelled with its id in decimal: 0x0a is "10",
	 * 0x1f is "31".
	 */
	HIDNode D_1 = new HIDNode(VEN_FF, 0x01, "1");
	HIDNode D_2 = new HIDNode(VEN_FF, 0x02, "2");
	HIDNode D_3 = new HIDNode(VEN_FF, 0x03, "3");
	HIDNode D_4 = new HIDNode(VEN_FF, 0x04, "4");
	HIDNode D_5 = new HIDNode(VEN_FF, 0x05, "5");
	HIDNode D_6 = new HIDNode(VEN_FF, 0x06, "6");
	HIDNode D_7 = new HIDNode(VEN_FF, 0x07, "7");
	HIDNode D_8 = new HIDNode(VEN_FF, 0x08, "8");
	HIDNode D_9 = new HIDNode(VEN_FF, 0x09, "9");
	HIDNode D_10 = new HIDNode(VEN_FF, 0x0a, "10");
	HIDNode D_11 = new HIDNode(VEN_FF, 0x0b, "11");
	HIDNode D_12 = new HIDNode(VEN_FF, 0x0c, "12");
	HIDNode D_13 = new HIDNode(VEN_FF, 0x0d, "13");
	HIDNode D_14 = new HIDNode(VEN_FF, 0x0e, "14");
	HIDNode D_15 = new HIDNode(VEN_FF, 0x0f, "15");
	HIDNode D_16 = new HIDNode(VEN_FF, 0x10, "16");
	HIDNode D_17 = new HIDNode(VEN_FF, 0x11, "17");
	HIDNode D_18 = new HIDNode(VEN_FF, 0x12, "18");
	HIDNode D_19 = new HIDNode(VEN_FF, 0x13, "19");
	HIDNode D_20 = new HIDNode(VEN_FF, 0x14, "20");
	HIDNode D_21 = new HIDNode(VEN_FF, 0x15, "21");
	HIDNode D_22 = new HIDNode(VEN_FF, 0x16, "22");
	HIDNode D_23 = new HIDNode(VEN_FF, 0x17, "23");
	HIDNode D_24 = new HIDNode(VEN_FF, 0x18, "24");
	HIDNode D_25 = new HIDNode(VEN_FF, 0x19, "25");
	HIDNode D_26 = new HIDNode(VEN_FF, 0x1a, "26");
	HIDNode D_27 = new HIDNode(VEN_FF, 0x1b, "27");
	HIDNode D_28 = new HIDNode(VEN_FF, 0x1c, "28");
	HIDNode D_29 = new HIDNode(VEN_FF, 0x1d, "29");
	HIDNode D_30 = new HIDNode(VEN_FF, 0x1e, "30");
	HIDNode D_31 = new HIDNode(VEN_FF, 0x1f, "31");
}
