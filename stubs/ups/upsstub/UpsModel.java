/*
 * Builds a HID report descriptor item by item in the constructor, while field and padding grow
 * per-report byte arrays in step with it. get and set then read and write a named field's bits,
 * low bit first, after the report-id byte. control answers HID and string descriptor requests and
 * GET_REPORT and SET_REPORT for feature reports. Report 0xFF goes to a small COPI store, where a
 * write selects or sets an id and each read returns the selected value or the next chunk of a
 * history log. The public methods share one lock on the model.
 */
package upsstub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a UPS, which these machines lack: one model that answers USB control requests from
 * its own state (HID and report descriptors, feature reports, string descriptors, COPI in report
 * 0xFF). SerialUps carries the same requests in SHUT frames, StandInUsbServices as javax.usb.
 */
public class UpsModel {
	public static final int VENDOR_ID = 0x0592;
	public static final int PRODUCT_ID = 0x0002;
	public static final String SERIAL = "SU0001";
	public static final int COPI = 0xFF;
	public static final int COPI_READ_HISTORY = 0x0430;
	public static final int COPI_CLEAR_HISTORY = 0x0431;
	public static final int COPI_READ_HISTORY_FAILURE = 0x0440;

	private final String[] strings = {null, "StandIn Power", "StandIn UPS 1500", SERIAL};
	private final ByteArrayOutputStream desc = new ByteArrayOutputStream();
	private final Map<Integer, byte[]> reports = new TreeMap<>();
	// name -> report id, bit offset, bit size
	private final Map<String, int[]> fields = new HashMap<>();
	private final Map<Integer, Integer> reportBits = new HashMap<>();
	private final Map<Integer, byte[]> copi = new HashMap<>();
	private final List<byte[]> events = new ArrayList<>();
	private final List<byte[]> failures = new ArrayList<>();
	private int selected;
	private int historyPos;
	private int speed = 2400;

	public UpsModel() {
		global(0, 0x84);
		collection(0x04, 1);
		collection(0x24, 0);
		field(1, "PowerSummary.iManufacturer", 0x84, 0xfd, 8, 0, 255, 0, 1);
		field(1, "PowerSummary.iProduct", 0x84, 0xfe, 8, 0, 255, 0, 2);
		field(1, "PowerSummary.iSerialNumber", 0x84, 0xff, 8, 0, 255, 0, 3);
		field(2, "PowerSummary.RemainingCapacity", 0x85, 0x66, 8, 0, 100, 0, 87);
		field(2, "PowerSummary.RunTimeToEmpty", 0x85, 0x68, 16, 0, 65535, 0, 1260);
		field(2, "PowerSummary.PercentLoad", 0x84, 0x35, 8, 0, 100, 0, 35);
		field(3, "PowerSummary.AudibleAlarmControl", 0x84, 0x5a, 8, 1, 3, 0, 2);
		field(3, "PowerSummary.DelayBeforeShutdown", 0x84, 0x57, 16, -1, 32767, 0, -1);
		field(3, "PowerSummary.DelayBeforeStartup", 0x84, 0x56, 16, -1, 32767, 0, -1);
		collection(0x02, 2);
		field(4, "PowerSummary.PresentStatus.ACPresent", 0x85, 0xd0, 1, 0, 1, 0, 1);
		field(4, "PowerSummary.PresentStatus.Charging", 0x85, 0x44, 1, 0, 1, 0, 1);
		field(4, "PowerSummary.PresentStatus.Discharging", 0x85, 0x45, 1, 0, 1, 0, 0);
		field(4, "PowerSummary.PresentStatus.ShutdownImminent", 0x84, 0x69, 1, 0, 1, 0, 0);
		field(4, "PowerSummary.PresentStatus.Overload", 0x84, 0x65, 1, 0, 1, 0, 0);
		field(4, "PowerSummary.PresentStatus.BatteryPresent", 0x85, 0xd1, 1, 0, 1, 0, 1);
		padding(4, 2);
		end();
		end();
		collection(0x12, 0);
		field(5, "Battery.Test", 0x84, 0x58, 8, 0, 3, 0, 0);
		end();
		collection(0x16, 0);
		collection(0x1a, 0);
		field(6, "PowerConverter.Input[1].Voltage", 0x84, 0x30, 16, 0, 65535, -1, 2305);
		field(6, "PowerConverter.Input[1].Frequency", 0x84, 0x32, 16, 0, 65535, -1, 500);
		end();
		collection(0x1a, 0);
		field(6, "PowerConverter.Input[2].Voltage", 0x84, 0x30, 16, 0, 65535, -1, 2298);
		end();
		collection(0x1c, 0);
		field(7, "PowerConverter.Output.Voltage", 0x84, 0x30, 16, 0, 65535, -1, 2300);
		collection(0x02, 2);
		field(7, "PowerConverter.Output.PresentStatus.Overload", 0x84, 0x65, 1, 0, 1, 0, 0);
		padding(7, 7);
		end();
		end();
		end();
		collection(0x18, 0);
		for (int n = 1; n <= 3; n++) {
			String outlet = "OutletSystem.Outlet[" + n + "].";
			collection(0x20, 0);
			field(7 + n, outlet + "DelayBeforeShutdown", 0x84, 0x57, 16, -1, 32767, 0, -1);
			field(7 + n, outlet + "DelayBeforeStartup", 0x84, 0x56, 16, -1, 32767, 0, -1);
			collection(0x02, 2);
			field(7 + n, outlet + "PresentStatus.SwitchOnOff", 0x84, 0x6b, 1, 0, 1, 0, 1);
			padding(7 + n, 7);
			end();
			end();
		}
		end();
		// COPI: 256 vendor bytes in report 0xFF
		global(0, 0xff00);
		global(8, COPI);
		local(0, 0x01);
		global(1, 0);
		global(2, 255);
		global(7, 8);
		global(9, 256);
		main(0xb, 0x02);
		reports.put(COPI, new byte[1 + 256]);
		end();

		copi.put(0xF806, copiString("StandIn Power"));
		copi.put(0xD099, new byte[] {(byte) 0x80, 2, 0});
		// 2305 with exponent -1: 230.5
		copi.put(0xD021, new byte[] {(byte) 0xBC, (byte) (2305 & 0xff), (byte) (2305 >> 8)});
		for (int i = 0; i < 40; i++) {
			long time = 1700000000L + 60L * i;
			events.add(new byte[] {(byte) time, (byte) (time >> 8), (byte) (time >> 16), (byte) (time >> 24),
					(byte) (0x10 + i % 5), 0x01, (byte) (i % 2)});
		}
		for (int i = 0; i < 3; i++) {
			long time = 1700100000L + 3600L * i;
			failures.add(new byte[] {(byte) time, (byte) (time >> 8), (byte) (time >> 16), (byte) (time >> 24),
					(byte) (0x20 + i), 0x02, (byte) (1000 + i), (byte) ((1000 + i) >> 8)});
		}
	}

	private static byte[] copiString(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		byte[] value = new byte[3 + bytes.length];
		value[0] = (byte) 0xFF;
		value[1] = (byte) bytes.length;
		value[2] = (byte) (bytes.length >> 8);
		System.arraycopy(bytes, 0, value, 3, bytes.length);
		return value;
	}

	/* report descriptor items */
	private void item(int type, int tag, int value) {
		int size = value >= -128 && value <= 127 ? 1 : value >= -32768 && value <= 32767 ? 2 : 4;
		desc.write((tag << 4) | (type << 2) | (size == 4 ? 3 : size));
		for (int i = 0; i < size; i++) {
			desc.write(value >> (8 * i));
		}
	}

	private void main(int tag, int flags) {
		item(0, tag, flags);
	}

	private void global(int tag, int value) {
		item(1, tag, value);
	}

	private void local(int tag, int value) {
		item(2, tag, value);
	}

	private void collection(int usage, int kind) {
		global(0, 0x84);
		local(0, usage);
		main(0xa, kind);
	}

	private void end() {
		desc.write(0xc0);
	}

	// One feature field (data, variable, volatile) of bits bits and its initial value.
	private void field(int reportId, String name, int page, int usage, int bits, int min, int max, int exp, int value) {
		global(8, reportId);
		global(0, page);
		local(0, usage);
		global(1, min);
		global(2, max);
		global(5, exp & 0xf);
		global(7, bits);
		global(9, 1);
		main(0xb, 0x82);
		fields.put(name, new int[] {reportId, grow(reportId, bits), bits});
		set(name, value);
	}

	private void padding(int reportId, int bits) {
		global(7, bits);
		global(9, 1);
		main(0xb, 0x03);
		grow(reportId, bits);
	}

	// Adds bits to the report, keeping its bytes; returns the bit offset of the new field.
	private int grow(int reportId, int bits) {
		int offset = reportBits.getOrDefault(reportId, 0);
		reportBits.put(reportId, offset + bits);
		byte[] report = Arrays.copyOf(reports.getOrDefault(reportId, new byte[1]), 1 + (offset + bits + 7) / 8);
		report[0] = (byte) reportId;
		reports.put(reportId, report);
		return offset;
	}

	/* state, by the names the fields were declared with */
	public synchronized int get(String name) {
		int[] f = fields.get(name);
		byte[] report = reports.get(f[0]);
		int value = 0;
		for (int i = 0; i < f[2]; i++) {
			int bit = 8 + f[1] + i;
			value |= ((report[bit / 8] >> (bit % 8)) & 1) << i;
		}
		// sign from the top bit, for the fields that go below 0
		return f[2] == 16 && value > 32767 ? value - 65536 : value;
	}

	public synchronized void set(String name, int value) {
		int[] f = fields.get(name);
		byte[] report = reports.get(f[0]);
		for (int i = 0; i < f[2]; i++) {
			int bit = 8 + f[1] + i;
			report[bit / 8] = (byte) ((report[bit / 8] & ~(1 << (bit % 8))) | (((value >> i) & 1) << (bit % 8)));
		}
	}

	public synchronized int getSpeed() {
		return speed;
	}

	// SHUT speed codes: '0' + n is 1200 << n baud; false for a code it lacks.
	public synchronized boolean setSpeed(int code) {
		if (code < '0' || code > '4') {
			return false;
		}
		speed = 1200 << (code - '0');
		return true;
	}

	public synchronized void reset() {
		speed = 2400;
	}

	public synchronized byte[] getCopi(int id) {
		return copi.get(id);
	}

	/**
	 * One control request: the reply of an IN request, an empty array for an accepted OUT request,
	 * null for a request it refuses (a stall).
	 */
	public synchronized byte[] control(int requestType, int request, int value, int index, byte[] data) {
		int type = value >> 8;
		int id = value & 0xff;
		// Only HID, report and string descriptors are served: a standard request for the device or
		// configuration descriptor gets null, a stall, unlike a real USB device, which must answer
		// both.
		if ((requestType == 0x80 || requestType == 0x81) && request == 6) {
			byte[] report = desc.toByteArray();
			if (type == 0x21) {
				return new byte[] {9, 0x21, 0x11, 0x01, 0, 1, 0x22, (byte) report.length, (byte) (report.length >> 8)};
			} else if (type == 0x22) {
				return report;
			} else if (type == 0x03) {
				return stringDescriptor(id);
			}
		} else if (requestType == 0xA1 && request == 1 && type == 3 && reports.containsKey(id)) {
			return id == COPI ? copiRead() : reports.get(id).clone();
		} else if (requestType == 0x21 && request == 9 && type == 3 && reports.containsKey(id) && data.length > 0
				&& (data[0] & 0xff) == id) {
			if (id == COPI) {
				return copiWrite(data);
			}
			byte[] report = reports.get(id);
			System.arraycopy(data, 1, report, 1, Math.min(data.length, report.length) - 1);
			return new byte[0];
		}
		return null;
	}

	private byte[] stringDescriptor(int index) {
		byte[] text = index == 0 ? new byte[] {0x09, 0x04}
				: index < strings.length ? strings[index].getBytes(StandardCharsets.UTF_16LE) : null;
		if (text == null) {
			return null;
		}
		byte[] d = new byte[2 + text.length];
		d[0] = (byte) d.length;
		d[1] = 3;
		System.arraycopy(text, 0, d, 2, text.length);
		return d;
	}

	// FF 01 01 02 idLo idHi selects an id; FF 01 11 len idLo idHi format value writes one.
	private byte[] copiWrite(byte[] data) {
		if (data.length < 6 || data[1] != 1) {
			return null;
		}
		int id = (data[4] & 0xff) | (data[5] & 0xff) << 8;
		if (data[2] == 0x01) {
			selected = id;
			historyPos = -1;
			return new byte[0];
		}
		if (data[2] != 0x11 || data.length < 7) {
			return null;
		}
		int format = data[6] & 0xff;
		int len = format == 0xff ? 2 + ((data[7] & 0xff) | (data[8] & 0xff) << 8) : new int[] {0, 1, 2, 4}[format >> 6];
		copi.put(id, Arrays.copyOfRange(data, 6, 7 + len));
		if (id == COPI_CLEAR_HISTORY) {
			events.clear();
		}
		return new byte[0];
	}

	// The selected id as FF 01 01 len idLo idHi format value; a history log in blocks of 248 bytes
	// after its length, then 253 bytes a report.
	private byte[] copiRead() {
		byte[] r = new byte[1 + 256];
		r[0] = (byte) COPI;
		r[1] = 1;
		r[2] = 1;
		if (selected == COPI_READ_HISTORY || selected == COPI_READ_HISTORY_FAILURE) {
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			(selected == COPI_READ_HISTORY ? events : failures).forEach(log::writeBytes);
			byte[] block = log.toByteArray();
			if (historyPos < 0) {
				int chunk = Math.min(248, block.length);
				r[3] = (byte) (5 + chunk);
				r[4] = (byte) selected;
				r[5] = (byte) (selected >> 8);
				r[6] = (byte) 0xFF;
				r[7] = (byte) block.length;
				r[8] = (byte) (block.length >> 8);
				System.arraycopy(block, 0, r, 9, chunk);
				historyPos = chunk;
			} else {
				int chunk = Math.max(0, Math.min(253, block.length - historyPos));
				r[3] = (byte) chunk;
				System.arraycopy(block, historyPos, r, 4, chunk);
				historyPos += chunk;
			}
			return r;
		}
		byte[] value = copi.get(selected);
		r[4] = (byte) selected;
		r[5] = (byte) (selected >> 8);
		if (value == null) {
			r[3] = 3;
		} else {
			r[3] = (byte) (2 + value.length);
			System.arraycopy(value, 0, r, 6, value.length);
		}
		return r;
	}
}
