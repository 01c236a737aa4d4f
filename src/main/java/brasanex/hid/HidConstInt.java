/*
 * Assigns a distinct int id to each named data point (battery, charger, flows, outlets, power
 * converter, power summary and per-battery entries), with UNDEFINED as 0, and then three small
 * value sets for battery test actions, audible alarm control and flags headed "XCP Flag". All
 * members are compile-time constants of an interface, so any implementing class can use the names
 * unqualified, and the values are inlined into the classes that use them, which must be recompiled
 * if a number changes. Ids run without a break from 0 to 135, then 140–143, 150 and 197–240,
 * leaving numbers unassigned. The trailing value sets reuse numbers already taken by ids, so an
 * int is only meaningful once you know which set it belongs to.
 */
package brasanex.hid;

public interface HidConstInt
{

    /**
     * No other data id uses 0, so it can stand for an id that names no data point; ACTION_NOTEST
     * in the separate action set also equals 0.
     */
    public static final int UNDEFINED = 0;

    /**
     * Each group's first run is numbered here, but later members of a group are appended further
     * down (BATTERY_TESTSWITCHABLE is 86 and BATTERY_AUDIBLEALARMCONTROL is 116), so you cannot
     * find all of a group's ids from a numeric range.
     */
    public static final int BATTERY_PRESENT = 1;
    public static final int BATTERY_VOLTAGETOOHIGH = 2;
    public static final int BATTERY_TEST = 3;
    public static final int BATTERY_TESTPERIOD = 4;

    /**
     * Charger ids 5–8; CHARGER_STATUS was added later as 237.
     */
    public static final int CHARGER_MODE = 5;
    public static final int CHARGER_FLOATING = 6;
    public static final int CHARGER_INTERNALFAILURE = 7;
    public static final int CHARGER_USED = 8;

    /**
     * FLOW1 has only frequency and voltage (9–10), while FLOW4 adds active power, apparent power
     * and percent load (11–15).
     */
    public static final int FLOW1_CONFIGFREQUENCY = 9;
    public static final int FLOW1_CONFIGVOLTAGE = 10;
    public static final int FLOW4_CONFIGACTIVEPOWER = 11;
    public static final int FLOW4_CONFIGAPPARENTPOWER = 12;
    public static final int FLOW4_CONFIGFREQUENCY = 13;
    public static final int FLOW4_CONFIGPERCENTLOAD = 14;
    public static final int FLOW4_CONFIGVOLTAGE = 15;

    /**
     * Each outlet takes a block of five ids in the same member order, so an outlet3 id is its
     * outlet2 counterpart plus 5, e.g. OUTLET3_SWITCHONOFF = 18 + 5 = 23.
     */
    public static final int OUTLET2_DELAYBEFORESHUTDOWN = 16;
    public static final int OUTLET2_DELAYBEFORESTARTUP = 17;
    public static final int OUTLET2_SWITCHONOFF = 18;
    public static final int OUTLET2_SHUTDOWNTIMER = 19;
    public static final int OUTLET2_STARTUPTIMER = 20;

    public static final int OUTLET3_DELAYBEFORESHUTDOWN = 21;
    public static final int OUTLET3_DELAYBEFORESTARTUP = 22;
    public static final int OUTLET3_SWITCHONOFF = 23;
    public static final int OUTLET3_SHUTDOWNTIMER = 24;
    public static final int OUTLET3_STARTUPTIMER = 25;
    /**
     * OUTLETCOUNT directly follows the outlet3 block and belongs to neither outlet.
     */
    public static final int OUTLETCOUNT = 26;

    /**
     * Input1 ids fill 27–38; its mode (85) and per-phase voltages (95–97) come later.
     */
    public static final int POWERCONVERTER_INPUT1_FREQUENCY = 27;
    public static final int POWERCONVERTER_INPUT1_BOOST = 28;
    public static final int POWERCONVERTER_INPUT1_BUCK = 29;
    public static final int POWERCONVERTER_INPUT1_FREQUENCYOUTOFRANGE = 30;
    public static final int POWERCONVERTER_INPUT1_INTERNALFAILURE = 31;

    public static final int POWERCONVERTER_INPUT1_USED = 32;
    public static final int POWERCONVERTER_INPUT1_VOLTAGEOUTOFRANGE = 33;
    public static final int POWERCONVERTER_INPUT1_VOLTAGETOOHIGH = 34;
    public static final int POWERCONVERTER_INPUT1_VOLTAGETOOLOW = 35;
    public static final int POWERCONVERTER_INPUT1_WIRINGFAULT = 36;
    public static final int POWERCONVERTER_INPUT1_VOLTAGE = 37;
    public static final int POWERCONVERTER_INPUT1_WIRINGFAULTDETECTION = 38;
    /**
     * Input3 gets only 39–41 here, and input2 and input5 ids only appear from 90 onward.
     */
    public static final int POWERCONVERTER_INPUT3_ENERGYSAVING = 39;
    public static final int POWERCONVERTER_INPUT3_USED = 40;
    public static final int POWERCONVERTER_INPUT3_STARTONBATTERY = 41;
    public static final int POWERCONVERTER_INVERTER_USED = 42;
    public static final int POWERCONVERTER_INVERTER_VOLTAGETOOHIGH = 43;
    public static final int POWERCONVERTER_INVERTER_VOLTAGETOOLOW = 44;

    /**
     * Output ids span 45–55; the per-phase output values are a separate later range (104–115,
     * 238–240).
     */
    public static final int POWERCONVERTER_OUTPUT_ACTIVEPOWER = 45;
    public static final int POWERCONVERTER_OUTPUT_APPARENTPOWER = 46;
    public static final int POWERCONVERTER_OUTPUT_FORCEDREBOOT = 47;

    public static final int POWERCONVERTER_OUTPUT_FREQUENCY = 48;
    public static final int POWERCONVERTER_OUTPUT_HIGHVOLTAGEBUCKTRANSFER = 49;
    public static final int POWERCONVERTER_OUTPUT_HIGHVOLTAGETRANSFER = 50;
    public static final int POWERCONVERTER_OUTPUT_LOWVOLTAGEBOOSTTRANSFER = 51;
    public static final int POWERCONVERTER_OUTPUT_LOWVOLTAGETRANSFER = 52;

    public static final int POWERCONVERTER_OUTPUT_PRESENTSTATUS_OVERLOAD = 53;
    public static final int POWERCONVERTER_OUTPUT_SHORTCIRCUIT = 54;
    public static final int POWERCONVERTER_OUTPUT_VOLTAGE = 55;
    /**
     * Power summary begins here at 56 and continues to 82, with MODE, PROTOCOL and MODEL added
     * later at 87, 88 and 135.
     */
    public static final int POWERSUMMARY_AUDIBLEALARMCONTROL = 56;

    public static final int POWERSUMMARY_CONFIGVOLTAGE = 57;
    public static final int POWERSUMMARY_DELAYBEFORESHUTDOWN = 58;
    public static final int POWERSUMMARY_DELAYBEFORESTARTUP = 59;
    public static final int POWERSUMMARY_MANUFACTURER = 60;

    public static final int POWERSUMMARY_PRODUCT = 61;
    public static final int POWERSUMMARY_SERIALNUMBER = 62;
    public static final int POWERSUMMARY_VERSION = 63;
    public static final int POWERSUMMARY_PERCENTLOAD = 64;

    /**
     * 65–78 are the power summary status entries, and 79–82 that follow are the remaining
     * capacity, runtime, temperature and voltage values.
     */
    public static final int POWERSUMMARY_ACPRESENT = 65;
    public static final int POWERSUMMARY_BELOWREMAININGCAPACITYLIMIT = 66;
    public static final int POWERSUMMARY_CHARGING = 67;
    public static final int POWERSUMMARY_COMMUNICATIONLOST = 68;
    public static final int POWERSUMMARY_CONFIGURATIONFAILURE = 69;
    public static final int POWERSUMMARY_DISCHARGING = 70;
    public static final int POWERSUMMARY_EMERGENCYSTOP = 71;
    public static final int POWERSUMMARY_FANFAILURE = 72;
    public static final int POWERSUMMARY_GOOD = 73;
    public static final int POWERSUMMARY_INTERNALFAILURE = 74;
    public static final int POWERSUMMARY_NEEDREPLACEMENT = 75;
    public static final int POWERSUMMARY_OVERLOAD = 76;
    public static final int POWERSUMMARY_OVERTEMPERATURE = 77;
    public static final int POWERSUMMARY_SHUTDOWNIMMINENT = 78;
    public static final int POWERSUMMARY_REMAININGCAPACITY = 79;
    public static final int POWERSUMMARY_RUNTIMETOEMPTY = 80;
    public static final int POWERSUMMARY_TEMPERATURE = 81;
    public static final int POWERSUMMARY_VOLTAGE = 82;
    /**
     * From 83 on, ids are appended in the order they were defined rather than by group, so a new
     * id should take the next free number instead of being slotted beside its group, which would
     * renumber and collide with existing ids.
     */
    public static final int POWERCONVERTER_CONVERTERTYPE = 83;
    public static final int POWERCONVERTER_AUTOMATICRESTART = 84;
    public static final int POWERCONVERTER_INPUT1_MODE = 85;
    public static final int BATTERY_TESTSWITCHABLE = 86;
    public static final int POWERSUMMARY_MODE = 87;
    public static final int POWERSUMMARY_PROTOCOL = 88;
    public static final int POWERCONVERTER_FREQUENCYCONVERTERMODE = 89;
    public static final int POWERCONVERTER_INPUT2_USED = 90;
    public static final int POWERCONVERTER_INPUT2_OVERLOAD = 91;
    public static final int POWERCONVERTER_INPUT2_GOOD = 92;
    public static final int POWERCONVERTER_INPUT5_USED = 93;
    public static final int POWERMODULE_REDUNDANCYLOST = 94;
    /**
     * Per-phase ids come in consecutive triples, so phase k equals phase1 + (k − 1), e.g.
     * POWERCONVERTER_INPUT2_PHASE3_VOLTAGE = 99 + 2 = 101.
     */
    public static final int POWERCONVERTER_INPUT1_PHASE1_VOLTAGE = 95;
    public static final int POWERCONVERTER_INPUT1_PHASE2_VOLTAGE = 96;
    public static final int POWERCONVERTER_INPUT1_PHASE3_VOLTAGE = 97;
    public static final int POWERCONVERTER_INPUT2_VOLTAGE = 98;
    public static final int POWERCONVERTER_INPUT2_PHASE1_VOLTAGE = 99;
    public static final int POWERCONVERTER_INPUT2_PHASE2_VOLTAGE = 100;
    public static final int POWERCONVERTER_INPUT2_PHASE3_VOLTAGE = 101;
    public static final int POWERCONVERTER_INPUT2_FREQUENCY = 102;
    public static final int POWERCONVERTER_OUTPUT_CURRENT = 103;
    public static final int POWERCONVERTER_OUTPUT_PHASE1_CURRENT = 104;
    public static final int POWERCONVERTER_OUTPUT_PHASE2_CURRENT = 105;
    public static final int POWERCONVERTER_OUTPUT_PHASE3_CURRENT = 106;
    public static final int POWERCONVERTER_OUTPUT_PHASE1_VOLTAGE = 107;
    public static final int POWERCONVERTER_OUTPUT_PHASE2_VOLTAGE = 108;
    public static final int POWERCONVERTER_OUTPUT_PHASE3_VOLTAGE = 109;
    public static final int POWERCONVERTER_OUTPUT_PHASE1_ACTIVEPOWER = 110;
    public static final int POWERCONVERTER_OUTPUT_PHASE2_ACTIVEPOWER = 111;
    public static final int POWERCONVERTER_OUTPUT_PHASE3_ACTIVEPOWER = 112;
    public static final int POWERCONVERTER_OUTPUT_PHASE1_APPARENTPOWER = 113;
    public static final int POWERCONVERTER_OUTPUT_PHASE2_APPARENTPOWER = 114;
    public static final int POWERCONVERTER_OUTPUT_PHASE3_APPARENTPOWER = 115;
    public static final int BATTERY_AUDIBLEALARMCONTROL = 116;
    /**
     * 117–124 are pairs in the order low/high voltage then low/high frequency, first for bypass
     * and then for eco transfer.
     */
    public static final int POWERCONVERTER_OUTPUT_LOWVOLTAGEBYPASSTRANSFER = 117;
    public static final int POWERCONVERTER_OUTPUT_HIGHVOLTAGEBYPASSTRANSFER = 118;
    public static final int POWERCONVERTER_OUTPUT_LOWFREQUENCYBYPASSTRANSFER = 119;
    public static final int POWERCONVERTER_OUTPUT_HIGHFREQUENCYBYPASSTRANSFER = 120;
    public static final int POWERCONVERTER_OUTPUT_LOWVOLTAGEECOTRANSFER = 121;
    public static final int POWERCONVERTER_OUTPUT_HIGHVOLTAGEECOTRANSFER = 122;
    public static final int POWERCONVERTER_OUTPUT_LOWFREQUENCYECOTRANSFER = 123;
    public static final int POWERCONVERTER_OUTPUT_HIGHFREQUENCYECOTRANSFER = 124;
    public static final int POWERCONVERTER_INPUT5_SWITCHABLE = 125;
    public static final int POWERCONVERTER_INPUT2_SWITCHABLE = 126;
    public static final int POWERCONVERTER_INPUT2_CONTROLSTANDBY = 127;
    public static final int POWERCONVERTER_FREQUENCYCONVERTERMODESETTING = 128;
    public static final int POWERCONVERTER_INPUT2_FLOWID = 129;

    /**
     * 130 and 131 are also the values of FEATURE_DATA_VOL and FEATURE_CONST_VOL below, so a bare
     * 130 or 131 can be read either way.
     */
    public static final int POWERCONVERTER_TYPE = 130;
    public static final int MAX_METER_STATUS_ALARM = 131;

    public static final int POWERCONVERTER_INVERTER_CURRENTLIMITATION = 132;
    public static final int POWERCONVERTER_OUTPUT_OVERLOAD1_OVERTHRESHOLD = 133;
    public static final int POWERCONVERTER_OUTPUT_OVERLOAD2_OVERTHRESHOLD = 134;
    public static final int POWERSUMMARY_MODEL = 135;

    /**
     * Numbering jumps here; 136–139 are not assigned to any constant.
     */
    public static final int POWERCONVERTER_RECTIFIER_FAILURE = 140;
    public static final int POWERCONVERTER_RECTIFIER_BUS_HIGH = 141;
    public static final int POWERCONVERTER_RECTIFIER_BUS_LOW = 142;
    public static final int POWERCONVERTER_RECTIFIER_BUS_UNBALANCE = 143;

    /**
     * 144–149 and 151–196 are unassigned, so a range check over the ids will hit gaps.
     */
    public static final int POWERCONVERTER_INVERTER_FAILURE = 150;

    /**
     * Battery-system ids that apply to the system as a whole (197–201) come before the per-battery
     * blocks.
     */
    public static final int BATTERY_VOLTAGE_NEG = 197;
    public static final int BATTERYSYSTEM_BATTERY_INTERNALFAILURE = 198;
    public static final int BATTERYSYSTEM_BATTERY_COMMUNICATIONLOST= 199;
    public static final int BATTERYSYSTEM_BATTERY_COUNT = 200;
    public static final int BATTERYSYSTEM_BATTERY_TECHNOLOGY = 201;

    /**
     * Each battery has a block of six ids in the order SOH, PRESENT, COMMUNICATIONLOST,
     * NEEDREPLACEMENT, STATUS, REMAININGCAPACITY, so battery n's SOH is 202 + 6(n − 1), e.g.
     * battery 4 gives 220, and battery n's other entries follow at offsets 1–5.
     */
    public static final int BATTERYSYSTEM_BATTERY1_SOH = 202;
    public static final int BATTERYSYSTEM_BATTERY1_PRESENT = 203;
    public static final int BATTERYSYSTEM_BATTERY1_COMMUNICATIONLOST = 204;
    public static final int BATTERYSYSTEM_BATTERY1_NEEDREPLACEMENT = 205;
    public static final int BATTERYSYSTEM_BATTERY1_STATUS = 206;
    public static final int BATTERYSYSTEM_BATTERY1_REMAININGCAPACITY = 207;

    /**
     * Battery2 begins at 208, six after battery1, following the block rule.
     */
    public static final int BATTERYSYSTEM_BATTERY2_SOH = 208;
    public static final int BATTERYSYSTEM_BATTERY2_PRESENT = 209;
    public static final int BATTERYSYSTEM_BATTERY2_COMMUNICATIONLOST = 210;
    public static final int BATTERYSYSTEM_BATTERY2_NEEDREPLACEMENT = 211;
    public static final int BATTERYSYSTEM_BATTERY2_STATUS = 212;
    public static final int BATTERYSYSTEM_BATTERY2_REMAININGCAPACITY = 213;

    public static final int BATTERYSYSTEM_BATTERY3_SOH = 214;
    public static final int BATTERYSYSTEM_BATTERY3_PRESENT = 215;
    public static final int BATTERYSYSTEM_BATTERY3_COMMUNICATIONLOST = 216;
    public static final int BATTERYSYSTEM_BATTERY3_NEEDREPLACEMENT = 217;
    public static final int BATTERYSYSTEM_BATTERY3_STATUS = 218;
    public static final int BATTERYSYSTEM_BATTERY3_REMAININGCAPACITY = 219;

    public static final int BATTERYSYSTEM_BATTERY4_SOH = 220;
    public static final int BATTERYSYSTEM_BATTERY4_PRESENT = 221;
    public static final int BATTERYSYSTEM_BATTERY4_COMMUNICATIONLOST = 222;
    public static final int BATTERYSYSTEM_BATTERY4_NEEDREPLACEMENT = 223;
    public static final int BATTERYSYSTEM_BATTERY4_STATUS = 224;
    public static final int BATTERYSYSTEM_BATTERY4_REMAININGCAPACITY = 225;

    /**
     * Battery5's block ends at 231, the last number this layout covers; a sixth battery would need
     * 232–237, which are already assigned below.
     */
    public static final int BATTERYSYSTEM_BATTERY5_SOH = 226;
    public static final int BATTERYSYSTEM_BATTERY5_PRESENT = 227;
    public static final int BATTERYSYSTEM_BATTERY5_COMMUNICATIONLOST = 228;
    public static final int BATTERYSYSTEM_BATTERY5_NEEDREPLACEMENT = 229;
    public static final int BATTERYSYSTEM_BATTERY5_STATUS = 230;
    public static final int BATTERYSYSTEM_BATTERY5_REMAININGCAPACITY = 231;

    /**
     * 232–236 follow directly after the battery blocks, so the per-battery layout cannot grow in
     * place.
     */
    public static final int POWERCONVERTER_RECTIFIER_SHORTCIRCUIT = 232;
    public static final int POWERCONVERTER_INPUT_ROTATIONFAULT = 233;
    public static final int POWERCONVERTER_INPUT_UNBALANCED = 234;
    public static final int POWERCONVERTER_OUTPUT_ROTATIONFAULT = 235;
    public static final int POWERCONVERTER_OUTPUT_UNBALANCED = 236;
    /**
     * CHARGER_STATUS is placed here as 237, far from the other charger ids at 5–8.
     */
    public static final int CHARGER_STATUS = 237;

    /**
     * The output per-phase percent loads are the highest ids at 238–240 and follow the same phase
     * triple rule.
     */
    public static final int POWERCONVERTER_OUTPUT_PHASE1_PERCENTLOAD = 238;
    public static final int POWERCONVERTER_OUTPUT_PHASE2_PERCENTLOAD = 239;
    public static final int POWERCONVERTER_OUTPUT_PHASE3_PERCENTLOAD = 240;

    /* battery selftest */
    public static final int ACTION_NOTEST = 0;
    /**
     * The action values 0–3 are a separate set of values rather than data ids; they overlap
     * UNDEFINED and the first battery ids numerically.
     */
    public static final int ACTION_QUICKTEST = 1;
    public static final int ACTION_DEEPTEST = 2;
    public static final int ACTION_ABORTTEST = 3;

    /* alarm Control */
    public static final int AUDIBLE_CONTROL_DISABLED = 1;
    /**
     * The audible control values start at 1 and no constant in the set has 0; they match
     * BATTERY_PRESENT through BATTERY_TEST numerically, but only within their own set.
     */
    public static final int AUDIBLE_CONTROL_ENABLED = 2;
    public static final int AUDIBLE_CONTROL_MUTED = 3;

    /* XCP Flag */
    public static final int FEATURE_DATA_VOL = 130;
    /**
     * FEATURE_CONST_NVOL is 3, while the other two flags equal POWERCONVERTER_TYPE and
     * MAX_METER_STATUS_ALARM, so these flags cannot be told apart from those ids by value alone.
     */
    public static final int FEATURE_CONST_VOL = 131;
    public static final int FEATURE_CONST_NVOL = 3;
}
