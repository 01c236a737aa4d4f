/*
 * Serves XCP get, set and control requests from a UPS that speaks HID reports, over either USB HID
 * or a serial port; the constructor chooses which. A connection is made by search or searchOneUsb,
 * which read the HID and report descriptors (or, in search, reuse a descriptor cached on file) and
 * build the path data and report map from them. Reads resolve an XCP code to a HID field and fetch
 * its report only when the cached copy is invalid; string items use that int as a string index for
 * a second request. Writes re-read the report, change one field in a clone, send it and invalidate
 * the cached report. close, expireBlock and expiredAll all clear the report cache, so later reads
 * query the device again.
 */
package brasanex.shut.xcp;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import brasanex.copi.model.CopiDataFormat;
import brasanex.copi.model.CopiHistoryEvent;
import brasanex.copi.parser.HistoryLogParser;
import brasanex.hid.HidConst2XcpConst;
import brasanex.hid.HidConst2XcpPath;
import brasanex.serial.CommMessage;
import brasanex.serial.CommPort;
import brasanex.serial.command.ComCommand;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;
import brasanex.serial.xcp.XCPException;
import brasanex.serial.xcp.XcpApi;
import brasanex.serial.xcp.XcpConstError;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.shut.ConstShut;
import brasanex.shut.imp.ComFactory;
import brasanex.shut.imp.CommPortShut;
import brasanex.shut.imp.HidPortShut;
import brasanex.shut.imp.NamePlate;
import brasanex.shut.imp.ShutStrPos;
import brasanex.shut.parser.HIDData;
import brasanex.shut.parser.HIDParser;
import brasanex.shut.parser.HIDPathData;
import brasanex.shut.parser.Report;
import brasanex.shut.parser.ReportMap;

@Slf4j
public class XcpShutDevice implements XcpApi, XcpConstError, XcpConstInt {
	public static final int DEFAULT_INT = -1000;
	private NamePlate namePlate;
	private CommPort commPort;
	private ComFactory cFactory;
	private HIDParser parser;
	private HIDPathData pathData;
	private ReportMap reportMap;
	private XcpDataItemMap xcpItems;
	private XcpControlItems xcpControlItems;
	private Map<Integer, CopiDataFormat> copiDataFormatMap;
	/**
	 * Scratch buffer shared by every getString call; the string command fills it, and it is
	 * decoded only after a successful send.
	 */
	private int strBufLen;
	private byte[] strBuf;

	/**
	 * True for a serial port; it is handed to ComFactory and also decides how getString decodes
	 * string bytes.
	 */
	private boolean commDevice;
	/**
	 * Milliseconds slept after a report is fetched in getInt; 0 unless setDelay changes it.
	 */
	private int delay;

	/**
	 * Only the exact, case-sensitive name "USB" selects the HID port; any other name is taken as a
	 * serial port name with protocol 1 and the default baud rate.
	 */
	public XcpShutDevice(String commName) {
		namePlate = new NamePlate();
		copiDataFormatMap = new HashMap<Integer, CopiDataFormat>();

		strBufLen = 254;
		strBuf = new byte[strBufLen];
		commDevice = false;
		delay = 0;

		if ("USB".equals(commName)) {
			this.commPort = new HidPortShut();
			commDevice = false;
		} else {
			CommMessage comm = new CommMessage(commName);
			comm.setProtocol(1);
			comm.setBaudrate(ConstShut.SHUT_DEFAULT_BAUDRATE);
			this.commPort = new CommPortShut(comm);
			commDevice = true;
		}
		// Built after commDevice is settled, so the factory makes commands for the chosen
		// transport.
		this.cFactory = new ComFactory(commDevice);
		this.parser = new HIDParser();
		this.pathData = new HIDPathData();
		this.reportMap = new ReportMap();
		this.xcpItems = new XcpDataItemMap();
		// The control handler gets this device, so control requests run through its methods.
		xcpControlItems = new XcpControlItems(this);
	}

	public HIDPathData getPathData() {
		return this.pathData;
	}

	public NamePlate getNamePlate() {
		return namePlate;
	}

	public boolean open(String commName, int baudrate) {
		return open(commName, baudrate, false);
	}

	/**
	 * Only records the port name and rate for a later search; the port is not opened here, and the
	 * result is always true.
	 */
	private boolean open(String commName, int baudrate, boolean loadDesc) {
		CommMessage commMes = this.commPort.getCommMes();
		commMes.setComm(commName);
		commMes.setBaudrate(baudrate);
		return true;
	}

	public boolean isOpen() {
		return this.commPort.isOpen();
	}

	/**
	 * Clearing the report cache here makes reads after a reconnect fetch fresh values.
	 */
	public int close() {
		commPort.close();
		expiredAll();
		return 0;
	}

	public boolean isXcpDriver() {
		return false;
	}

	/**
	 * The port name keys the stored descriptor, which matches the file written by prepareParser.
	 */
	public boolean loadDescFromFile() {
		if (parser.readReportDesc(commPort.getCommMes().getComm())) {
			prepareData(parser);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Path data is parsed first because the outlet count is read from it; the report map is built
	 * from the same parser.
	 */
	private void prepareData(HIDParser parser) {
		this.pathData.parseHIDData(parser);
		this.reportMap.createReport(parser);
		namePlate.setNumOutlets(pathData);
	}

	/**
	 * Serial only; on USB there is nothing to send, so success is returned.
	 */
	public boolean sendShutEsc() {
		if (this.commPort instanceof CommPortShut) {
			return ((CommPortShut) this.commPort).sendShutEsc();
		}
		return true;
	}

	public void forceToInitialMode() {
		if (this.commPort instanceof CommPortShut) {
			((CommPortShut) this.commPort).forceToInitialMode();
		}
	}

	public boolean changeBaudrateTo9600() {
		if (this.commPort instanceof CommPortShut) {
			return ((CommPortShut) this.commPort).changeBaudrateTo9600();
		}
		return true;
	}

	/**
	 * Stores the address and rate, then asks the port to search; if that fails the port is closed
	 * and XCPERR_CONNNOTOPEN is returned.
	 */
	public int search(int connStyle, String address, String password, int baudrate, int optFlag, int timeout) {

		CommMessage commMes = this.commPort.getCommMes();
		commMes.setComm(address);
		commMes.setBaudrate(baudrate);
		if (!this.commPort.search(0, baudrate)) {
			close();
			return XCPERR_CONNNOTOPEN;
		}

		// With optFlag 1, a descriptor already in the parser, or one loaded from file, ends the
		// search at once; any other flag always reads the descriptors from the device.
		if (optFlag == 1) {
			if (parser.getReportDescSize() > 0) {
				return 0;
			}
			if (this.loadDescFromFile()) {
				return 0;
			}
		}

		return prepareParser();
	}

	/**
	 * Fetches the HID descriptor, then the report descriptor into the parser; either failure
	 * closes the port and returns XCPERR_CONNNOTOPEN.
	 */
	private int prepareParser() {
		ComCommand com = cFactory.createDescHid();
		commPort.sendCommand(com);
		if (!com.isReceived()) {
			log.info("!!!!can't get hid desc");
			close();
			return XCPERR_CONNNOTOPEN;// can't get hid desc
		}

		String commName = commPort.getCommMes().getComm();

		ComCommand rcom = cFactory.createDescReport(parser);
		commPort.sendCommand(rcom);
		if (!rcom.isReceived()) {
			log.info("!!!!can't get report desc");
			close();
			return XCPERR_CONNNOTOPEN;// can't get report desc;
		}
		// Saved under the port name so a later search with optFlag 1 can skip both device reads.
		parser.writeReportDesc(commName);

		prepareData(parser);

		return 0;
	}

	/**
	 * The arguments are ignored; the whole report cache is invalidated.
	 */
	public int expireBlock(int blockID, int paramLength, byte[] paramData) {
		reportMap.invalidAll();
		return 0;
	}

	public String getConnectionAddress() throws XCPException {
		return commPort.getCommMes().getComm();
	}

	public String getConnectionPassword() throws XCPException {
		return "";
	}

	public int getConnectionRate() throws XCPException {
		return commPort.getCommMes().getBaudrate();
	}

	public int getConnectionStyle() throws XCPException {
		return 1;
	}

	public String getVersion() throws XCPException {
		return "shut java 00.00.0001";
	}

	public int getXcpDeviceType() {
		return 1;
	}

	public int sendControl(int controlCode, int loadSeg, long powerOffDelay, long powerOnDelay) throws XCPException {
		return xcpControlItems.i_Control(controlCode, loadSeg, powerOffDelay, powerOnDelay);
	}

	/**
	 * The nameplate is asked first. Otherwise the default result is the code-specific
	 * not-supported error, which is replaced only when an item and its parsed HID field both
	 * exist.
	 */
	public int getValue(int getCode, int option1, int option2, int refreshFlag, XCPData data) {
		if (namePlate.i_Get(getCode, data)) {
			return 0;
		}

		int valueType = 0;
		HIDData hdata = null;

		int rcode = getNotSupport(getCode);

		XcpDataItem item = xcpItems.i_Get(getCode, option1, option2);

		if (item != null) {
			hdata = item.getParsedHidData(pathData, option1);
			if (hdata != null) {
				valueType = item.getValueType();
				// Value type 1 is read as an int, with special alarm items routed to AlarmSpecial;
				// every other type goes through getString.
				if (valueType == 1) {
					if (AlarmSpecial.isSpecialItem(getCode, option1)) {
						rcode = AlarmSpecial.getSpecialAlarm(this, option1, item, hdata, data);
					} else {
						rcode = getInt(item, hdata, data);
					}
				} else {
					rcode = getString(item, hdata, data);
				}
			}
		}
		return rcode;
	}

	public int getBooleanValue(int isCode, long option1, long option2, int refreshFlag, XCPData data) {
		return XcpIsItems.i_IS(isCode, data, this);
	}

	/**
	 * For the five outlet codes, option1 picks the outlet and option2 is the value; for example
	 * XCP_SET_OUTLET_SWITCH with option1 2 and option2 1 writes 1 into outlet 2's field. Other
	 * codes use instance 0 and take option1 as the value. The long-to-int casts keep only the low
	 * 32 bits.
	 */
	public int setValue(int setCode, long option1, long option2) throws XCPException {
		int rcode = XCPERR_ACTIONNOTSUPPORTED;
		int value = 0;
		HIDData hdata = null;

		XcpDataItem item = xcpItems.i_Set(setCode, (int) option1, (int) option2);
		if (item != null) {
			if (setCode == XCP_SET_OUTLET_DELAY_SHUTDOWN
					|| setCode == XCP_SET_OUTLET_DELAY_STARTUP
					|| setCode == XCP_SET_OUTLET_SWITCH
					|| setCode == XCP_SET_OUTLET_SHUTDOWN_TIMER
					|| setCode == XCP_SET_OUTLET_STARTUP_TIMER) {
				hdata = item.getParsedHidData(pathData, (int) option1);
				value = (int) option2;
			} else {
				hdata = item.getParsedHidData(pathData, 0);
				value = (int) option1;
			}
			if (hdata != null) {
				rcode = setInt(hdata, value);
			}
		}
		return rcode;
	}

	public void setDebug() {
	}

	public int setDefaultTimeout(int timeout) {
		return 0;
	}

	/**
	 * Alarm and meter codes get their own not-supported errors; everything else gets
	 * XCPERR_ACTIONNOTSUPPORTED.
	 */
	public int getNotSupport(int getCode) {
		if (getCode == XCP_GET_ALARM) {
			return XCPERR_ALARMNOTSUPPORTED;
		}

		if (getCode == XCP_GET_METER
				|| getCode == XCP_GET_METER_NOMINAL) {
			return XCPERR_METERNOTSUPPORTED;
		}
		return XCPERR_ACTIONNOTSUPPORTED;
	}

	/**
	 * On success the item turns the raw report value in data.lValue into its own form.
	 */
	public int getInt(XcpDataItem item, HIDData hidData, XCPData data) {
		int rcode = getInt(item.getGetCode(), hidData, data);
		if (rcode == 0) {
			item.fillData((int) data.lValue, data);
		}
		return rcode;
	}

	/**
	 * A missing or non-positive report id, or an id with no report in the map, gives the code's
	 * not-supported error. A report is fetched only when the cached one is invalid; otherwise the
	 * value comes from the cached buffer.
	 */
	public int getInt(int getCode, HIDData hidData, XCPData data) {
		int reportId = hidData.getReportId();
		if (reportId <= 0) {
			return getNotSupport(getCode);
		}
		Report report = reportMap.getReport(reportId);
		if (report == null) {
			return getNotSupport(getCode);
		}
		if (!report.isValid()) {
			ComCommand com = cFactory.createGetInt(report);
			int rcode = sendCommandEx(com);
			if (rcode != 0) {
				return rcode;
			}
			try {
				// Any exception from the sleep is ignored and the read goes on.
				Thread.sleep(delay);
			} catch (Exception e) {
			}

		}
		data.varType = XCPData.PW_LONG_TYPE;
		data.lValue = report.getValue(hidData);
		data.attribute = hidData.getAttribute();

		return 0;
	}

	/**
	 * The report is always re-read first, whatever the cache holds, so the other fields written
	 * back with it carry the device's current values.
	 */
	public int setInt(HIDData hidData, int value) {
		int reportId = hidData.getReportId();
		if (reportId <= 0) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}
		Report report = reportMap.getReport(reportId);
		if (report == null) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}

		ComCommand com = cFactory.createGetInt(report);
		int rcode = sendCommandEx(com);
		if (rcode != 0) {
			return rcode;
		}

		// The new value goes into a clone, and the cached report is left as it was read.
		Report putReport = (Report) report.clone();

		putReport.setValue(hidData, value);

		ComCommand putcom = cFactory.createPutInt(putReport);

		this.commPort.sendCommand(putcom);
		// A failed put is not retried and gives XCPERR_STREAMNOTSUPPORTED.
		if (!putcom.isReceived()) {
			return XCPERR_STREAMNOTSUPPORTED;
		}
		// Marked invalid so the next getInt fetches what the device now holds.
		report.setValid(false);
		return 0;
	}

	/**
	 * The order matters: clear the COPI report, select the id on the device, fetch the data into
	 * the report, then parse it.
	 */
	public int getCopiValue(int copiId, XCPData data) {
		Report report = reportMap.getReport(ConstShut.COPI_REPORT_ID);
		if (report == null) {
			return getNotSupport(0);
		}
		report.clearBuffer();
		int rcode = setCopiId(copiId);
		if (rcode != 0) {
			return rcode;
		}

		ComCommand com = cFactory.createGetCopiData(report);
		rcode = sendCommandEx(com);
		if (rcode != 0) {
			return rcode;
		}

		return report.parseCopiData(data);
	}

	public int setCopiId(int copiId) {
		ComCommand com = cFactory.createSetCopiId(copiId);
		return sendCommandEx(com);
	}

	public int setCopiString(int copiId, String data) {
		ComCommand com = cFactory.createSetCopiString(copiId, data);
		return sendCommandEx(com);

	}

	public int setCopiInt(int copiId, int data) {
		ComCommand com = cFactory.createSetCopiInt(copiId, data);
		return sendCommandEx(com);
	}

	public int enableAte() {
		ComCommand com = cFactory.createEnableAte();
		return sendCommandEx(com);
	}

	/**
	 * Errors before any data is parsed give XCPERR_ACTIONNOTSUPPORTED, and later errors give
	 * XCPERR_COPI_DATA_INVALID. Events are added to eventList only after every page has parsed, so
	 * a failure adds none.
	 */
	public int getCopiHistory(int copiId, List<CopiHistoryEvent> eventList) {
		Report report = reportMap.getReport(ConstShut.COPI_REPORT_ID);
		if (report == null) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}
		report.clearBuffer();
		int rcode = setCopiId(copiId);
		if (rcode != 0) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}

		ComCommand com = cFactory.createGetCopiData(report);
		rcode = sendCommandEx(com);
		if (rcode != 0) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}

		HistoryLogParser eventParser = new HistoryLogParser();

		rcode = eventParser.parseFirstReport(report.getBuffer());
		if (rcode != 0) {
			return XCPERR_COPI_DATA_INVALID;
		}

		// Each further page is fetched into the cleared report and passed to the parser until it
		// reports nothing remaining.
		while (eventParser.isHasRemaining()) {
			report.clearBuffer();
			com = cFactory.createGetCopiData(report);
			rcode = sendCommandEx(com);
			if (rcode != 0) {
				return XCPERR_COPI_DATA_INVALID;
			}
			rcode = eventParser.parseNextReport(report.getBuffer());
			if (rcode != 0) {
				return XCPERR_COPI_DATA_INVALID;
			}
		}
		eventList.addAll(eventParser.getEventList());
		return 0;
	}

	/**
	 * Sends the same command up to two times and returns 0 on the first reply; if both tries fail
	 * it returns XCPERR_UPSCOMMLOST.
	 */
	private int sendCommandEx(ComCommand command) {
		for (int i = 0; i < 2;i++){
			this.commPort.sendCommand(command);
			if (command.isReceived()) {
				return 0;
			}
		}
		return XCPERR_UPSCOMMLOST;
	}

	/**
	 * The int read for the item is used as a string index for a second request. The result is 0
	 * even when that request or the decoding fails; the item is then filled with an empty string.
	 */
	public int getString(XcpDataItem item, HIDData hidData, XCPData data) {
		int rcode = getInt(item, hidData, data);
		if (rcode != 0) {
			return rcode;
		}

		ComCommand com = cFactory.createGetStr( (int) data.lValue, strBuf, strBufLen);

		rcode = sendCommandEx(com);

		String strValue = "";
		if (rcode == 0) {
			try {
				if (commDevice) {
					// On serial the first two bytes are skipped and the rest is UTF-16LE: a
					// position of 10 gives 8 bytes, which is 4 characters.
					strValue = new String(strBuf, 2,
										  ( (ShutStrPos) com).getPos() - 2,
										  "UTF-16LE");
				} else {
					// On USB the first getPos() bytes are decoded as UTF-8.
					strValue = new String(strBuf, 0,
										  ( (ShutStrPos) com).getPos(),
										  StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
			}
		}
		item.fillData(strValue, data);
		return 0;
	}

	public void logPathMessage() {
		xcpItems.logPathMessage(this);
	}

	/**
	 * Fills deviceDatas with at most size found USB devices; vendorId is not used.
	 * @param deviceDatas XcpDeviceData[]
	 * @param size int
	 * @param vendorId int
	 * @return int
	 */
	public int findAllUsb(XCPDeviceData[] deviceDatas, int size,
						  int vendorId) {
		// Only the HID port can enumerate devices; a serial port reports 0 found.
		if (this.commPort instanceof HidPortShut) {
			return ( (HidPortShut) this.commPort).findAllUsb(deviceDatas, size);
		}
		return 0;
	}


	/**
	 * Opens one matching device and then always reads the descriptors from it, without the file
	 * cache that search can use.
	 */
	public int searchOneUsb(int vendorId, int productId, String serialNumber) {
		if ( (this.commPort instanceof HidPortShut)
			&&
			((HidPortShut) this.commPort).openOneDevice(vendorId, productId,
			serialNumber)) {
			return prepareParser();
		}
		return XCPERR_CONNNOTOPEN;
	}

	public int writeCommand(byte[] command, int cmdLen, XCPData data) throws
		XCPException {
		return 0;
	}

	public int readData(byte[] buffer, int bufLen, XCPData data) throws
		XCPException {
		return 0;
	}

	/**
	 * Gives 0 when the code has no path key or the descriptor has no field for that path.
	 */
	public int getAttribute(int getCode) {
		HIDData hdata = null;
		String xcpPathKey = HidConst2XcpPath.getXcpPathKey(getCode);
		if (xcpPathKey == null) {
			return 0;
		}
		hdata = XcpPath2HidPath.getParsedHidData(this.pathData,
			xcpPathKey);
		if (hdata == null) {
			return 0;
		}
		return hdata.getAttribute();

	}

	public int findAllUsb(XCPDeviceData[] deviceDatas, int size,
						  short[] matchers) {
		if (this.commPort instanceof HidPortShut) {
			return ( (HidPortShut) this.commPort).findAllUsb(deviceDatas, size,
				matchers);
		}
		return 0;
	}

	/**
	 * Mark the current state of the UPS as invalid, so the UPS is queried for the current values of
	 * parameters rather than using values cached in the client to save query time
	 *
	 * @return boolean true if ok
	 */
	public boolean expiredAll() {
		reportMap.invalidAll();
		return true;
	}

	/**
	 * getCode is a HID-side constant mapped to a path key. If it also maps to an XCP item whose
	 * value type is 2, the value is read as a string; otherwise it is read as an int.
	 */
	public int i_Get(int getCode, XCPData data) {
		HIDData hdata = null;
		int rcode = XCPERR_ACTIONNOTSUPPORTED;
		String xcpPathKey = HidConst2XcpPath.getXcpPathKey(getCode);
		if (xcpPathKey == null) {
			return rcode;
		}
		hdata = XcpPath2HidPath.getParsedHidData(this.pathData, xcpPathKey);
		if (hdata != null) {
			XcpDataItem xcpDataItem = null;
			int xcpCode = HidConst2XcpConst.getXcpConst(getCode);
			if (xcpCode != -1) {
				xcpDataItem = xcpItems.i_Get(xcpCode, 0, 0);
			}
			if ( (xcpDataItem != null) &&
				 (xcpDataItem.getValueType() == 2)) {
				rcode = getString(xcpDataItem, hdata, data);
			} else {
				rcode = getInt(getCode, hdata, data);
				if (rcode == 0) {
					// On success the raw value is replaced with the field's scaled value.
					data.lValue = hdata.getScaledValue();
				}
			}
		}
		return rcode;

	}

	/**
	 * Resolves the HID constant to its field the same way i_Get does, then writes the value
	 * through setInt.
	 */
	public int i_Set(int setCode, int value) {
		HIDData hdata = null;
		int rcode = XCPERR_ACTIONNOTSUPPORTED;
		String xcpPathKey = HidConst2XcpPath.getXcpPathKey(setCode);
		if (xcpPathKey == null) {
			return rcode;
		}
		hdata = XcpPath2HidPath.getParsedHidData(this.pathData, xcpPathKey);
		if (hdata != null) {
			rcode=setInt(hdata,value);
		}
		return rcode;
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * Takes effect on the next report fetch in getInt.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * Demo on COM6 with optFlag 0, so the descriptors are always read from the device before the
	 * paths are logged.
	 */
	public static void main(String[] args) {
		String sPort="COM6";
		XcpShutDevice shut=new XcpShutDevice(sPort);
		int rcode=shut.search(0, sPort, "", ConstShut.SHUT_DEFAULT_BAUDRATE, 0, 0);
		if(rcode!=0){
			System.out.println("search no");
			shut.close();
			return;
		}
		System.out.println(shut.commPort.getCommMes());
		shut.logPathMessage();
		shut.close();
	}
}
