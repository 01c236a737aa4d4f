/*
 * Builds a fixed lookup from numeric HID ids to key strings once, in a static initializer, and
 * answers lookups through getXcpPathKey. The map is private and written only by addPathItem from
 * that initializer, so after class loading it is only read. Ids are sparse and keys are not
 * unique: several ids share one key string, and ids without an entry yield null.
 */
package brasanex.hid;

import java.util.HashMap;
import java.util.Map;

import brasanex.shut.xcp.ConstXcpPath;

/**
 * Maps HID ids to XCP path keys.
 */
public class HidConst2XcpPath implements HidConstInt, ConstXcpPath {
    /**
     * Map keyed by boxed Integer ids; int arguments are autoboxed on put and get, so lookups
     * match by value.
     */
    private static Map<Integer, String> pathData = new HashMap<>();

    static {
        // Entries need not run in id order, because a HashMap lookup depends only on the id and no
        // id in this block is put twice, so no later put overwrites an earlier one.
        addPathItem(1, "XCPHID_BATTERIES_DISCONNECTED");
        addPathItem(2, "XCPHID_BATTERY_DCOVERVOLTAGE");
        addPathItem(3, "XCPHID_BATTERY_TEST");
        addPathItem(4, "XCPHID_BATTERYTESTPERIOD_MGE");
        addPathItem(5, "XCPHID_ABMSTATUS_MGE");
        // Id 237 sits between 5 and 6 in the listing; its neighbours 236 and 238 are added near
        // the end of the block.
        addPathItem(237, "XCPHID_CHARGER_STATUS_MGE");
        addPathItem(6, "XCPHID_CHARGER_FLOATING_MGE");
        addPathItem(7, "XCPHID_CHARGER_FAILURE");
        addPathItem(8, "XCPHID_BATTERY_NEEDS_SERVICE");
        addPathItem(9, "XCPHID_NOM_FREQUENCY");
        addPathItem(10, "XCPHID_NOM_INPUT_VOLTAGE2");
        addPathItem(11, "XCPHID_NOM_WATTS");
        addPathItem(12, "XCPHID_NOM_VA");
        addPathItem(13, "XCPHID_NOM_OUTPUT_FREQUENCY");
        addPathItem(14, "XCPMGE_CONFIGPERCENTLOAD");
        addPathItem(15, "XCPHID_NOM_OUTPUT_VOLTAGE2");
        // Ids 16 to 20 and 21 to 25 repeat the same five suffixes for OUTLET1 and OUTLET2, so each
        // OUTLET2 id is the OUTLET1 id plus 5, e.g. SWITCHONOFF at 18 and 23.
        addPathItem(16, "XCPMGE_OUTLET1_DLYBFSHUTDOWN");
        addPathItem(17, "XCPMGE_OUTLET1_DLYBFSTARTUP");
        addPathItem(18, "XCPMGE_OUTLET1_SWITCHONOFF");
        addPathItem(19, "XCPMGE_OUTLET1_SHUTDOWNTIMER");
        addPathItem(20, "XCPMGE_OUTLET1_STARTUPTIMER");
        addPathItem(21, "XCPMGE_OUTLET2_DLYBFSHUTDOWN");
        addPathItem(22, "XCPMGE_OUTLET2_DLYBFSTARTUP");
        addPathItem(23, "XCPMGE_OUTLET2_SWITCHONOFF");
        addPathItem(24, "XCPMGE_OUTLET2_SHUTDOWNTIMER");
        addPathItem(25, "XCPMGE_OUTLET2_STARTUPTIMER");
        addPathItem(26, "XCPMGE_OUTLETCOUNT");
        addPathItem(27, "XCPHID_INPUTFREQUENCY");
        addPathItem(28, "XCPHID_BOOST_MODE");
        addPathItem(29, "XCPHID_BUCK_MODE");
        addPathItem(30, "XCPHID_INPUT_UNDEROROVERFREQ");
        // Ids 31 and 32 have no entry, so getXcpPathKey(31) returns null.
        addPathItem(33, "XCPHID_UTILITY_FAIL");
        addPathItem(34, "XCPHID_INPUT_ACOVERVOLTAGE");
        addPathItem(35, "XCPHID_INPUT_ACUNDERVOLTAGE");
        addPathItem(36, "XCPHID_SITE_WIRING_FAULT");
        // The same string is put again for id 95, so two ids resolve to it and the key cannot be
        // mapped back to a single id.
        addPathItem(37, "XCPHID_PHASEA_INPUTVOLTS");
        // Ids 38, 40 and 42 are skipped as well.
        addPathItem(39, "XCPHID_ENERGYSAVING");
        addPathItem(41, "XCPMGE_STARTONBATTERY");
        addPathItem(43, "XCPHID_INVERTER_ACOVERVOLTAGE");
        addPathItem(44, "XCPHID_INVERTER_ACUNDERVOLTAGE");
        addPathItem(45, "XCPHID_OUTPUTWATTS");
        addPathItem(46, "XCPHID_OUTPUTVA");
        addPathItem(48, "XCPHID_OUTPUTFREQUENCY");
        addPathItem(49, "XCPHID_BUCKVOLTAGE");
        addPathItem(50, "XCPHID_MAXIMUMINPUTVOLTAGE");
        addPathItem(51, "XCPHID_BOOSTVOLTAGE");
        addPathItem(52, "XCPHID_MINIMUMINPUTVOLTAGE");
        addPathItem(53, "XCPHID_OUTPUT_OVERLOAD");
        addPathItem(54, "XCPHID_OUTPUT_SHORTCIRCUIT");
        // Id 107 maps to this same string further down.
        addPathItem(55, "XCPHID_PHASEA_OUTPUTVOLTS");
        addPathItem(56, "XCPHID_HORN_MODE");
        addPathItem(57, "XCPHID_NOM_BATT_VOLTAGE1");
        addPathItem(58, "XCPHID_DELAYBEFORESHUTDOWN");
        addPathItem(59, "XCPHID_DELAYBEFORESTARTUP");
        addPathItem(60, "XCPHID_IMANUFACTURER");
        addPathItem(61, "XCPHID_IPRODUCT");
        addPathItem(62, "XCPHID_ISERIALNUMBER");
        addPathItem(63, "XCPHID_IVERSION_MGE");
        // Id 238 maps to this same string near the end of the block.
        addPathItem(64, "XCPHID_PHASEA_PERCENTLOAD");
        addPathItem(65, "XCPHID_AC_PRESENT");
        addPathItem(66, "XCPHID_AID_BATTERY_LOW1");
        addPathItem(67, "XCPHID_CHARGING");
        addPathItem(68, "XCPHID_INTERNAL_COMM_FAILURE");
        // Id 69 is skipped between 68 and 70.
        addPathItem(70, "XCPHID_UPS_ON_BATTERY1");
        addPathItem(71, "XCPHID_REMOTE_EMERGENCYPOWEROFF");
        addPathItem(72, "XCPHID_CHECK_FAN");
        addPathItem(73, "XCPHID_UPS_OFF");
        addPathItem(74, "XCPHID_SYSTEM_ALARM_ACTIVE");
        addPathItem(75, "XCPHID_BATTERY_TEST_FAILED");
        addPathItem(76, "XCPHID_L1_OVERLOAD_EXTREME_LEVEL");
        addPathItem(77, "XCPHID_HEATSINK_OVERTEMP");
        addPathItem(78, "XCPHID_SHUTDOWN_IMMINENT");
        addPathItem(79, "XCPHID_PERCENTBATTERYLEFT");
        addPathItem(80, "XCPHID_BATTTIMEREMAINING");
        addPathItem(81, "XCPHID_AMBIENTTEMPERATURE");
        addPathItem(82, "XCPHID_BATTERYVOLTAGE");
        // Id 197 is listed after 82, away from the 198 to 240 run at the end; like 237 it appears
        // only once.
        addPathItem(197, "XCPHID_BATTERYVOLTAGE_NEG");
        addPathItem(83, "XCPHID_CONVERTERTYPE_MGE");
        addPathItem(84, "XCPMGE_AUTOMATICRESTART");
        addPathItem(85, "XCPMGE_INPUTMODE");
        addPathItem(86, "XCPMGE_TESTSWITCHABLE");
        addPathItem(87, "XCPMGE_WORKINGMODE");
        addPathItem(88, "XCPMGE_PROTOCOL");
        addPathItem(89, "XCPHID_FREQCONVERTERMODE");
        addPathItem(90, "XCPHID_BYPASS_MODE");
        addPathItem(91, "XCPHID_BYPASS_OVERLOAD");
        addPathItem(92, "XCPHID_BYPASS_SOURCE_OUTOF_TOLERANCE");
        addPathItem(93, "XCPHID_HIEFFICIENCY_MODE");
        addPathItem(94, "XCPHID_LOSS_OF_REDUNDANCY");
        // Ids 95 to 97 hold the PHASEA, PHASEB and PHASEC forms of INPUTVOLTS.
        addPathItem(95, "XCPHID_PHASEA_INPUTVOLTS");
        addPathItem(96, "XCPHID_PHASEB_INPUTVOLTS");
        addPathItem(97, "XCPHID_PHASEC_INPUTVOLTS");
        // Ids 98 and 99 both return PHASEA_BYPASSVOLTS; PHASEB and PHASEC follow at 100 and 101.
        addPathItem(98, "XCPHID_PHASEA_BYPASSVOLTS");
        addPathItem(99, "XCPHID_PHASEA_BYPASSVOLTS");
        addPathItem(100, "XCPHID_PHASEB_BYPASSVOLTS");
        addPathItem(101, "XCPHID_PHASEC_BYPASSVOLTS");
        addPathItem(102, "XCPHID_BYPASSFREQUENCY");
        // Ids 103 and 104 both return PHASEA_LOADCURRENT; PHASEB and PHASEC follow at 105 and 106.
        addPathItem(103, "XCPHID_PHASEA_LOADCURRENT");
        addPathItem(104, "XCPHID_PHASEA_LOADCURRENT");
        addPathItem(105, "XCPHID_PHASEB_LOADCURRENT");
        addPathItem(106, "XCPHID_PHASEC_LOADCURRENT");
        // From 107 to 115 each group of three ids runs PHASEA, PHASEB, PHASEC for one quantity:
        // OUTPUTVOLTS from 107, OUTPUTWATTS from 110, VA from 113.
        addPathItem(107, "XCPHID_PHASEA_OUTPUTVOLTS");
        addPathItem(108, "XCPHID_PHASEB_OUTPUTVOLTS");
        addPathItem(109, "XCPHID_PHASEC_OUTPUTVOLTS");
        addPathItem(110, "XCPHID_PHASEA_OUTPUTWATTS");
        addPathItem(111, "XCPHID_PHASEB_OUTPUTWATTS");
        addPathItem(112, "XCPHID_PHASEC_OUTPUTWATTS");
        addPathItem(113, "XCPHID_PHASEA_VA");
        addPathItem(114, "XCPHID_PHASEB_VA");
        addPathItem(115, "XCPHID_PHASEC_VA");
        addPathItem(116, "XCPHID_BATTERY_AUDIBLEALARMCONTROL");
        // Ids 117 to 120 hold the LOW and HIGH, VOLTAGE and FREQUENCY forms of BYPASSTRANSFER, and
        // 121 to 124 the same four forms of ECOTRANSFER.
        addPathItem(117, "XCPHID_OUTPUT_LOWVOLTAGEBYPASSTRANSFER");
        addPathItem(118, "XCPHID_OUTPUT_HIGHVOLTAGEBYPASSTRANSFER");
        addPathItem(119, "XCPHID_OUTPUT_LOWFREQUENCYBYPASSTRANSFER");
        addPathItem(120, "XCPHID_OUTPUT_HIGHFREQUENCYBYPASSTRANSFER");
        addPathItem(121, "XCPHID_OUTPUT_LOWVOLTAGEECOTRANSFER");
        addPathItem(122, "XCPHID_OUTPUT_HIGHVOLTAGEECOTRANSFER");
        addPathItem(123, "XCPHID_OUTPUT_LOWFREQUENCYECOTRANSFER");
        addPathItem(124, "XCPHID_OUTPUT_HIGHFREQUENCYECOTRANSFER");
        addPathItem(125, "XCPHID_INPUT5_SWITCHABLE");
        addPathItem(126, "XCPHID_INPUT2_SWITCHABLE");
        addPathItem(127, "XCPHID_INPUT2_CONTROLSTANDBY");
        addPathItem(128, "XCPHID_FREQUENCYCONVERTERMODESETTING");
        addPathItem(129, "XCPHID_INPUT2_FLOWID");
        addPathItem(130, "XCPHID_TYPE_MGE");
        // Id 131 has no entry, nor do 136 to 139 below.
        addPathItem(132, "XCPHID_INV_L1_CURRENT_LIMIT");
        addPathItem(133, "XCPHID_L1_OVERLOAD");
        addPathItem(134, "XCPHID_L1_OVERLOAD_HIGH_LEVEL");
        addPathItem(135, "XCPHID_IMODEL_MGE");
        addPathItem(140, "XCPHID_CHECK_RECTIFIER");
        addPathItem(141, "XCPHID_DC_LINKOVERVOLTAGE");
        addPathItem(142, "XCPHID_DC_LINKUNDERVOLTAGE");
        addPathItem(143, "XCPHID_CURRENT_BALANCE_FAILURE");
        addPathItem(150, "XCPHID_INVERTER_FAULT");
        // Ids 144 to 149 and 151 to 196 have no entry; 199 is put before 198, which does not
        // matter since neither repeats.
        addPathItem(199, "XCPHID_BATTERY_COMMUNICATIONLOST");
        addPathItem(198, "XCPHID_BATTERY_INTERNALFAILURE");
        addPathItem(200, "XCPHID_BATTERYCOUNT_MGE");
        addPathItem(201, "XCPHID_BATTERY_TECHNOLOGY");
        // Ids 202 to 231 form five blocks of six, one per battery, in the order SOH, PRESENT,
        // COMMUNICATIONLOST, NEEDREPLACEMENT, STATUS, REMAININGCAPACITY; battery n starts at 202 +
        // 6 × (n − 1), so battery 3 starts at 214 and its REMAININGCAPACITY is 214 + 5 = 219.
        addPathItem(202, "XCPHID_BATTERY1_SOH");
        addPathItem(203, "XCPHID_BATTERY1_PRESENT");
        addPathItem(204, "XCPHID_BATTERY1_COMMUNICATIONLOST");
        addPathItem(205, "XCPHID_BATTERY1_NEEDREPLACEMENT");
        addPathItem(206, "XCPHID_BATTERY1_STATUS");
        addPathItem(207, "XCPHID_BATTERY1_REMAININGCAPACITY");
        addPathItem(208, "XCPHID_BATTERY2_SOH");
        addPathItem(209, "XCPHID_BATTERY2_PRESENT");
        addPathItem(210, "XCPHID_BATTERY2_COMMUNICATIONLOST");
        addPathItem(211, "XCPHID_BATTERY2_NEEDREPLACEMENT");
        addPathItem(212, "XCPHID_BATTERY2_STATUS");
        addPathItem(213, "XCPHID_BATTERY2_REMAININGCAPACITY");
        addPathItem(214, "XCPHID_BATTERY3_SOH");
        addPathItem(215, "XCPHID_BATTERY3_PRESENT");
        addPathItem(216, "XCPHID_BATTERY3_COMMUNICATIONLOST");
        addPathItem(217, "XCPHID_BATTERY3_NEEDREPLACEMENT");
        addPathItem(218, "XCPHID_BATTERY3_STATUS");
        addPathItem(219, "XCPHID_BATTERY3_REMAININGCAPACITY");
        addPathItem(220, "XCPHID_BATTERY4_SOH");
        addPathItem(221, "XCPHID_BATTERY4_PRESENT");
        addPathItem(222, "XCPHID_BATTERY4_COMMUNICATIONLOST");
        addPathItem(223, "XCPHID_BATTERY4_NEEDREPLACEMENT");
        addPathItem(224, "XCPHID_BATTERY4_STATUS");
        addPathItem(225, "XCPHID_BATTERY4_REMAININGCAPACITY");
        // Battery 5's block ends at 231; the ids after it carry keys without a battery number.
        addPathItem(226, "XCPHID_BATTERY5_SOH");
        addPathItem(227, "XCPHID_BATTERY5_PRESENT");
        addPathItem(228, "XCPHID_BATTERY5_COMMUNICATIONLOST");
        addPathItem(229, "XCPHID_BATTERY5_NEEDREPLACEMENT");
        addPathItem(230, "XCPHID_BATTERY5_STATUS");
        addPathItem(231, "XCPHID_BATTERY5_REMAININGCAPACITY");
        addPathItem(232, "XCPHID_RECTIFIER_SHORTCIRCUIT");
        addPathItem(233, "XCPHID_INPUT_ROTATIONFAULT");
        addPathItem(234, "XCPHID_INPUT_UNBALANCED");
        addPathItem(235, "XCPHID_OUTPUT_ROTATIONFAULT");
        addPathItem(236, "XCPHID_OUTPUT_UNBALANCED");
        // Ids 238 to 240 give PHASEA, PHASEB and PHASEC PERCENTLOAD, and 240 is the highest id in
        // the table.
        addPathItem(238, "XCPHID_PHASEA_PERCENTLOAD");
        addPathItem(239, "XCPHID_PHASEB_PERCENTLOAD");
        addPathItem(240, "XCPHID_PHASEC_PERCENTLOAD");
    }

    /**
     * Returns the key put for the id during class initialization, or null when the id has no
     * entry, for example 31, 69, 151 or any negative id. The JVM completes the static block before
     * this method can run, and nothing writes the map afterwards, so a given id always yields the
     * same result.
     */
    public static String getXcpPathKey(int id) {
        return pathData.get(id);
    }

    /**
     * Private and called only from the static block; a second put with the same id would replace
     * the first key, which the table avoids by listing each id once.
     */
    private static void addPathItem(int id, String key) {
        pathData.put(id, key);
    }
}
