/*
 * Runs XcpShutDevice against a SerialUps that serves one UpsModel on a path created once for the
 * whole class, so every test shares the same model and line speed. Each test opens the device
 * through search and closes it again. Changes a test makes to the model, such as the startup delay
 * or the speed, stay for the tests after it, and escBaudChangeAndInitialMode puts the speed back
 * to 2400 through forceToInitialMode.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import brasanex.copi.CopiId;
import brasanex.copi.model.CopiHistoryEvent;
import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.shut.parser.HIDParser;
import brasanex.shut.xcp.XcpShutDevice;
import upsstub.SerialUps;
import upsstub.UpsModel;

// XcpShutDevice on a serial line: SHUT frames over a socat pty to the stand-in UPS.
class SerialLinkTest implements HidConstInt, CopiId, XcpConstInt {
	private static final UpsModel ups = new UpsModel();
	private static String port;
	private static SerialUps serialUps;

	@BeforeAll
	static void startUps() throws Exception {
		// The path named COM7 lies in a fresh temporary directory, so its sibling "none", used for
		// the missing-port case, does not exist.
		port = Files.createTempDirectory("shut").resolve("COM7").toString();
		serialUps = SerialUps.start(ups, port);
	}

	@AfterAll
	static void stopUps() throws Exception {
		serialUps.close();
	}

	/**
	 * Opens the device on the shared path at the given rate and option flag, and fails the test
	 * unless search returns 0; the caller must close what it gets back.
	 */
	private static XcpShutDevice search(int baudrate, int optFlag) {
		XcpShutDevice device = new XcpShutDevice(port);
		assertEquals(0, device.search(0, port, "", baudrate, optFlag, 0));
		return device;
	}

	@Test
	void searchTakesAGivenRateFindsOneAndFailsOnAMissingPort() throws Exception {
		search(2400, 0).close();
		// A rate of 0 still connects, and the device then reports 2400, the speed the UPS is
		// running at.
		XcpShutDevice device = search(0, 0);
		assertEquals(2400, device.getConnectionRate());
		device.close();
		String missing = new File(port).getParent() + "/none";
		// A path with nothing behind it makes search return 7.
		assertEquals(7, new XcpShutDevice(missing).search(0, missing, "", 2400, 0, 0));
	}

	@Test
	void aSecondSearchReadsTheCachedDescriptor() {
		XcpShutDevice first = search(2400, 0);
		XCPData data = new XCPData();
		first.getValue(XCP_GET_NUM_OUTLETS, 0, 0, 0, data);
		assertEquals(3, data.lValue);
		first.close();
		// a cached descriptor with one outlet in place of the device's three
		HIDParser parser = new HIDParser();
		byte[] oneOutlet = {0x05, (byte) 0x84, 0x09, 0x04, (byte) 0xa1, 0x01, 0x09, 0x18, (byte) 0xa1, 0x00, 0x09, 0x20,
				(byte) 0xa1, 0x00, (byte) 0x85, 0x08, 0x09, 0x57, 0x75, 0x10, (byte) 0x95, 0x01, (byte) 0xb1, (byte) 0x82,
				(byte) 0xc0, (byte) 0xc0, (byte) 0xc0};
		parser.setReportDesc(oneOutlet, oneOutlet.length);
		// Stores the one-outlet descriptor under the port's name; with option flag 1 the next
		// search reads it, so the outlet count drops from the device's 3 to 1.
		assertTrue(parser.writeReportDesc(port));
		XcpShutDevice second = search(2400, 1);
		second.getValue(XCP_GET_NUM_OUTLETS, 0, 0, 0, data);
		assertEquals(1, data.lValue);
		second.close();
	}

	@Test
	void dataPointsAndCopiGoOverSerial() {
		XcpShutDevice device = search(2400, 0);
		XCPData data = new XCPData();
		assertEquals(0, device.i_Get(POWERSUMMARY_REMAININGCAPACITY, data));
		assertEquals(87, data.lValue);
		assertEquals(0, device.i_Get(POWERSUMMARY_PRODUCT, data));
		assertEquals("StandIn UPS 1500", data.str);
		// i_Set reaches the shared model, so later tests on this class's model see 90 as well.
		assertEquals(0, device.i_Set(POWERSUMMARY_DELAYBEFORESTARTUP, 90));
		assertEquals(90, ups.get("PowerSummary.DelayBeforeStartup"));

		assertEquals(0, device.getCopiValue(COPI_ID_ATE_READ_INV_V, data));
		assertEquals(230.5, data.dValue, 1e-9);
		assertEquals(0, device.setCopiString(COPI_ID_OEM_INFORMATION, "serial line"));
		assertEquals(0, device.getCopiValue(COPI_ID_OEM_INFORMATION, data));
		assertEquals("serial line", data.str);
		assertEquals(0, device.setCopiInt(COPI_ID_IOT_COMM_ENABLE, 1));
		assertEquals(0, device.getCopiValue(COPI_ID_IOT_COMM_ENABLE, data));
		assertEquals(1, data.lValue);
		assertEquals(0, device.setCopiId(COPI_ID_MANUFACTURER));
		assertEquals(0, device.enableAte());
		// enableAte leaves 0x41 in the third byte of the model's ATE entry, the same byte
		// UsbLinkTest checks over USB.
		assertEquals(0x41, ups.getCopi(COPI_ID_ATE_MODE_ENABLE)[2]);

		List<CopiHistoryEvent> events = new ArrayList<>();
		assertEquals(0, device.getCopiHistory(COPI_ID_READ_HISTORY, events));
		assertEquals(40, events.size());
		// Index 39 must read 1700000000 + 60 * 39 = 1700002340.
		assertEquals(1700000000L + 60 * 39, events.get(39).getTime());
		device.close();
	}

	@Test
	void escBaudChangeAndInitialMode() throws Exception {
		XcpShutDevice device = search(2400, 0);
		assertTrue(device.sendShutEsc());
		assertTrue(device.changeBaudrateTo9600());
		assertEquals(9600, ups.getSpeed());
		assertEquals(9600, device.getConnectionRate());
		// Forcing initial mode returns the UPS to 2400 and closes the device, so the next test's
		// search at 2400 finds the line as it began.
		device.forceToInitialMode();
		assertEquals(2400, ups.getSpeed());
		assertFalse(device.isOpen());
	}

	@Test
	void mainFindsTheUpsOnCom6() throws Exception {
		// Skipped unless /dev is writable, since the UPS must be served at /dev/COM6 for main to
		// find it.
		Assumptions.assumeTrue(new File("/dev").canWrite(), "main searches /dev/COM6");
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (SerialUps com6 = SerialUps.start(new UpsModel(), "/dev/COM6")) {
			System.setOut(new PrintStream(printed, true));
			XcpShutDevice.main(new String[0]);
		} finally {
			// Restored in finally, so a failure inside main still leaves System.out on the console
			// for later tests.
			System.setOut(stdout);
		}
		// The captured output is passed as the message, so a failed match shows what main printed.
		assertTrue(printed.toString().contains("comm=COM6, baudrate=2400"), printed.toString());
	}
}
