/*
 * Parses one fixed report descriptor before each test and checks what HIDPathData and ReportMap
 * make of it: report sizes, field offsets, path indexes and state across push and pop. It then
 * writes and reads Report values, checks that a clone has its own buffer and that the exponent
 * scales a read, and ends with COPI parsing, format bytes and error messages.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import brasanex.copi.model.CopiDataFormat;
import brasanex.serial.xcp.XCPData;
import brasanex.shut.parser.HIDData;
import brasanex.shut.parser.HIDParser;
import brasanex.shut.parser.HIDPathData;
import brasanex.shut.parser.Report;
import brasanex.shut.parser.ReportMap;
import brasanex.shut.xcp.XcpErrorMes;

// Report descriptor parsing, report fields and the COPI data layout.
class DescriptorRulesTest {
	// UPS { PowerSummary { report 1: RemainingCapacity (8 bits, max 0xFF in one byte), DelayBeforeShutdown
	// (16 bits, -1..32767), push, report 2: Voltage (16 bits, exponent -1), pop, DelayBeforeStartup, 8 bits
	// padding }, OutletSystem { Outlet { report 3: DelayBeforeShutdown }, Outlet { the same } } }
	private static final int[] DESC = {0x05, 0x84, 0x09, 0x04, 0xa1, 0x01, 0x09, 0x24, 0xa1, 0x00,
		0x85, 0x01, 0x05, 0x85, 0x09, 0x66, 0x15, 0x00, 0x25, 0xff, 0x75, 0x08, 0x95, 0x01, 0xb1, 0x82,
		0x05, 0x84, 0x09, 0x57, 0x15, 0xff, 0x26, 0xff, 0x7f, 0x75, 0x10, 0xb1, 0x82,
		0xa4, 0x85, 0x02, 0x09, 0x30, 0x55, 0x0f, 0x15, 0x00, 0x27, 0xff, 0xff, 0x00, 0x00, 0xb1, 0x82, 0xb4,
		0x09, 0x56, 0xb1, 0x82, 0x75, 0x08, 0xb1, 0x03, 0xc0,
		0x09, 0x18, 0xa1, 0x00, 0x09, 0x20, 0xa1, 0x00, 0x85, 0x03, 0x09, 0x57, 0xb1, 0x82, 0xc0,
		0x09, 0x20, 0xa1, 0x00, 0x09, 0x57, 0xb1, 0x82, 0xc0, 0xc0, 0xc0};
	private HIDPathData paths = new HIDPathData();
	private ReportMap reports = new ReportMap();

	@BeforeEach
	void parse() {
		// An int above 0x7f needs a cast to fit a byte, so the table is kept as ints and narrowed
		// here; 0xff becomes -1.
		byte[] desc = new byte[DESC.length];
		for (int i = 0; i < desc.length; i++) {
			desc[i] = (byte) DESC[i];
		}
		HIDParser parser = new HIDParser();
		parser.setReportDesc(desc, desc.length);
		paths.parseHIDData(parser);
		reports.createReport(parser);
	}

	private HIDData field(String path) {
		return paths.getHIDData("UPS." + path);
	}

	@Test
	void reportsFieldsAndPathsFollowTheDescriptor() {
		// The size counts the id byte plus the data: report 1 holds 8 + 16 + 16 + 8 padding bits,
		// which is 48 bits, so 1 + 6 bytes.
		assertEquals(1 + 6, reports.getReport(1).getSize());
		assertEquals(1 + 2, reports.getReport(2).getSize());
		assertEquals(1 + 2, reports.getReport(3).getSize());
		assertNull(reports.getReport(4));

		assertEquals(0, field("PowerSummary.RemainingCapacity").getOffset());
		assertEquals(255, field("PowerSummary.RemainingCapacity").getLogMax());
		assertEquals(8, field("PowerSummary.DelayBeforeShutdown").getOffset());
		assertEquals(130, field("PowerSummary.DelayBeforeShutdown").getAttribute());
		assertEquals(0, field("OutletSystem.Outlet[1].DelayBeforeShutdown").getOffset());
		// Offset 8 for the second outlet means the first one takes the preceding 8 bits of report
		// 3's two data bytes.
		assertEquals(8, field("OutletSystem.Outlet[2].DelayBeforeShutdown").getOffset());
		assertNull(field("OutletSystem.Outlet.DelayBeforeShutdown"));

		// pop brings back report 1, 16 bits, exponent 0 and -1..32767 after report 2's field
		HIDData voltage = field("PowerSummary.Voltage");
		assertEquals(2, voltage.getReportId());
		assertEquals(-1, voltage.getUnitExponent());
		HIDData startup = field("PowerSummary.DelayBeforeStartup");
		assertEquals(1, startup.getReportId());
		// 24 is 8 + 16, because report 2's Voltage takes no room in report 1.
		assertEquals(24, startup.getOffset());
		assertEquals(16, startup.getSize());
		assertEquals(0, startup.getUnitExponent());
		assertEquals(-1, startup.getLogMin());
	}

	@Test
	void reportValuesKeepTheirNeighboursSignsAndScale() {
		Report report = reports.getReport(1);
		HIDData capacity = field("PowerSummary.RemainingCapacity");
		HIDData shutdown = field("PowerSummary.DelayBeforeShutdown");
		HIDData startup = field("PowerSummary.DelayBeforeStartup");
		report.setValue(capacity, 200);
		report.setValue(shutdown, -1);
		report.setValue(startup, 300);
		assertEquals(200, report.getValue(capacity));
		assertEquals(-1, report.getValue(shutdown));
		assertEquals(300, report.getValue(startup));
		// -1 in 16 bits is all ones; byte 0 holds the report id, so the field at bit 8 starts in
		// buffer byte 2.
		assertEquals((byte) 0xff, report.getBuffer()[2]);

		Report clone = (Report) report.clone();
		clone.setValue(startup, 5);
		// The clone writes its own buffer, so the original still reads 300.
		assertEquals(300, report.getValue(startup));

		HIDData voltage = field("PowerSummary.Voltage");
		reports.getReport(2).setValue(voltage, 2305);
		// The return value is dropped, but this read must come before getScaledValue, which is
		// expected to give 230 for 2305 at exponent -1, with the fraction dropped.
		reports.getReport(2).getValue(voltage);
		assertEquals(230, voltage.getScaledValue());
	}

	private static int parseCopi(int... bytes) {
		// Byte 0 is the id, so the data size in bits leaves it out.
		Report report = new Report(0xff, 8 * (bytes.length - 1));
		for (int i = 0; i < bytes.length; i++) {
			report.getBuffer()[i] = (byte) bytes[i];
		}
		return report.parseCopiData(new XCPData());
	}

	@Test
	void copiDataLayoutAndFormats() {
		Report report = new Report(0xff, 8 * 10);
		byte[] value = {(byte) 0xff, 1, 1, 9, 0x21, (byte) 0xd0, (byte) 0xc0, 0x01, 0x02, 0x03, 0x04};
		System.arraycopy(value, 0, report.getBuffer(), 0, value.length);
		XCPData data = new XCPData();
		assertEquals(0, report.parseCopiData(data));
		// The four trailing bytes 01 02 03 04 come back as 0x04030201, lowest byte first.
		assertEquals(0x04030201L, data.lValue);

		assertEquals(91, parseCopi(0xff, 1, 1, 3, 0x21));
		assertEquals(91, parseCopi(0xff, 1, 0x11, 3, 0x21, 0xd0, 0x40, 7));
		assertEquals(90, parseCopi(0xff, 1, 1, 3, 0x21, 0xd0, 0x00, 7));

		CopiDataFormat fourBytes = new CopiDataFormat(0xC4);
		assertEquals(4, fourBytes.getDataLen());
		assertEquals(2, fourBytes.getExponent());
		assertEquals(2, fourBytes.getType());
		CopiDataFormat tenths = new CopiDataFormat(0xBC);
		assertEquals(-1, tenths.getExponent());
		assertEquals(3, tenths.getType());
		assertEquals(5, new CopiDataFormat(0xFF).getType());
		assertEquals(-1, new CopiDataFormat(0).getType());

		// A known code gives its constant name, while an unknown one falls back to the number as
		// text.
		assertEquals("XCPERR_CONNNOTOPEN", XcpErrorMes.getErrorMes(7));
		assertEquals("60", XcpErrorMes.getErrorMes(60));
	}
}
