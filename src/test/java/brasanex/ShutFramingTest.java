/*
 * Drives CommPortShut.sendCommand with a ScriptedPort that hands out one scripted chunk per read
 * and records each write. Each test then checks the bytes the port sent and whether the command
 * counts as received. The cases cover a read answered by data frames, a request never ACKed, a
 * chunked write with a repeated chunk, a read that would overflow its buffer, a write cut short by
 * an unexpected reply, and the ATE command with its payload.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

import brasanex.serial.CommMessage;
import brasanex.shut.com.ComEnableAte;
import brasanex.shut.com.ComGetInt;
import brasanex.shut.com.ComGetStr;
import brasanex.shut.com.ComPutInt;
import brasanex.shut.imp.CommPortShut;
import brasanex.shut.parser.Report;

// SHUT framing of report reads and writes, against a port that plays back what a device sends.
class ShutFramingTest {
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x15;

	// Each read takes the next scripted chunk; writes are recorded.
	private static class ScriptedPort extends CommPortShut {
		private static final long serialVersionUID = 1L;
		private final Deque<byte[]> chunks = new ArrayDeque<>();
		private final List<byte[]> written = new ArrayList<>();

		/**
		 * Each int array becomes one chunk, cast to bytes so that values above 127 can be written
		 * plainly.
		 */
		ScriptedPort(int[]... chunks) {
			super(new CommMessage("scripted"));
			for (int[] chunk : chunks) {
				byte[] bytes = new byte[chunk.length];
				for (int i = 0; i < chunk.length; i++) {
					bytes[i] = (byte) chunk[i];
				}
				this.chunks.add(bytes);
			}
		}

		@Override
		public void write(byte[] buf, int off, int len) {
			written.add(Arrays.copyOfRange(buf, off, off + len));
		}

		@Override
		public int read(byte[] buf, int timeoutMs) {
			// An exhausted script reads as 0 bytes, as a timeout would, and a chunk longer than
			// buf is cut to buf's length.
			byte[] chunk = chunks.poll();
			if (chunk == null) {
				return 0;
			}
			System.arraycopy(chunk, 0, buf, 0, Math.min(chunk.length, buf.length));
			return Math.min(chunk.length, buf.length);
		}
	}

	@Test
	void readCollectsFramesAndNaksABadChecksumOrLength() {
		Report report = new Report(5, 24);
		// The first two frames differ only in their last byte, and the first is NAKed. The third
		// and last differ only in their second byte, and the third is NAKed. The empty chunk draws
		// no reply, which leaves four replies for four frames.
		ScriptedPort port = new ScriptedPort(new int[] {ACK},
				new int[] {0x04, 0x22, 0x05, 0x0a, 0x00},
				new int[] {0x04, 0x22, 0x05, 0x0a, 0x0f},
				new int[] {0x84, 0x32, 0x0b, 0x0c, 0x07},
				new int[] {},
				new int[] {0x84, 0x22, 0x0b, 0x0c, 0x07});
		ComGetInt get = new ComGetInt(report);
		port.sendCommand(get);

		assertTrue(get.isReceived());
		assertTrue(report.isValid());
		// The report holds its id followed by the two data bytes of each ACKed frame, in arrival
		// order.
		assertArrayEquals(new byte[] {5, 0x0a, 0x0b, 0x0c}, report.getBuffer());
		// the request: token with the last bit, 8 in both nibbles, GET_REPORT feature 5, checksum
		assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0x88, (byte) 0xa1, 1, 5, 3, 0, 0, (byte) 0xff, 0, 0x59},
				port.written.get(0));
		assertEquals(List.of(NAK, ACK, NAK, ACK), port.written.subList(1, 5).stream().map(b -> b[0]).toList());
	}

	@Test
	void readWithoutAckIsRetriedThenGivenUp() {
		ScriptedPort port = new ScriptedPort(new int[] {NAK}, new int[] {NAK}, new int[] {NAK});
		ComGetInt get = new ComGetInt(new Report(5, 24));
		port.sendCommand(get);
		assertFalse(get.isReceived());
		// Each NAK sends the request again, and after the third NAK the command gives up with
		// three writes made.
		assertEquals(3, port.written.size());
	}

	@Test
	void writeSendsHeaderThenChunksAndRepeatsANakedChunk() {
		Report report = new Report(9, 72);
		// Fills every byte after the first with its own index, so the values 8 and 9 in the last
		// chunk show where the data was split.
		for (int i = 1; i < report.getSize(); i++) {
			report.getBuffer()[i] = (byte) i;
		}
		ScriptedPort port = new ScriptedPort(new int[] {ACK}, new int[] {NAK}, new int[] {ACK}, new int[] {ACK});
		ComPutInt put = new ComPutInt(report);
		port.sendCommand(put);

		assertTrue(put.isReceived());
		assertEquals(4, port.written.size());
		// SET_REPORT feature 9 of 10 bytes, not the last frame
		assertArrayEquals(new byte[] {0x01, (byte) 0x88, 0x21, 9, 9, 3, 0, 0, 10, 0, 0x28}, port.written.get(0));
		// The NAKed chunk goes out again unchanged, and only the ACK after it lets the write move
		// on to the last chunk.
		assertArrayEquals(port.written.get(1), port.written.get(2));
		assertEquals(0x01, port.written.get(1)[0]);
		assertArrayEquals(new byte[] {(byte) 0x81, 0x22, 8, 9, 1}, port.written.get(3));
	}

	@Test
	void readOfAFramePastTheBufferEndsUnreceived() {
		// 32 frames of 8 bytes for a 255-byte buffer
		int[][] frames = new int[33][];
		frames[0] = new int[] {ACK};
		for (int i = 1; i < frames.length; i++) {
			// After 31 frames pos is 31 * 8 = 248, and the 32nd would need bytes up to 256 in a
			// 255-byte buffer, so the read stops there.
			frames[i] = new int[] {0x04, 0x88, 1, 2, 3, 4, 5, 6, 7, 8, 8};
		}
		ComGetStr get = new ComGetStr(1, new byte[255], 255);
		new ScriptedPort(frames).sendCommand(get);
		assertFalse(get.isReceived());
		assertEquals(248, get.getPos());
	}

	@Test
	void writeEndsAtACancelledChunk() {
		ScriptedPort port = new ScriptedPort(new int[] {ACK}, new int[] {0x41}, new int[] {ACK});
		ComPutInt put = new ComPutInt(new Report(9, 72));
		port.sendCommand(put);
		assertFalse(put.isReceived());
		// A reply that is neither ACK nor NAK ends the write after the header and one chunk,
		// leaving the last scripted ACK unread.
		assertEquals(2, port.written.size());
	}

	@Test
	void enableAteSendsItsPayloadAfterTheCommand() {
		ComEnableAte ate = new ComEnableAte(new byte[] {(byte) 0xff, 1, 1, 2, 0, (byte) 0xd0}, 6);
		byte[] command = ate.getCommand();
		// The command head is filled in by hand before sending; written[0] is that head and
		// written[1] is the payload frame.
		command[0] = 0x21;
		command[1] = 9;
		command[2] = (byte) 0xff;
		command[3] = 3;
		command[6] = 6;
		ScriptedPort port = new ScriptedPort(new int[] {ACK}, new int[] {ACK});
		port.sendCommand(ate);
		assertTrue(ate.isReceived());
		// The six payload bytes go out as one frame, between two leading bytes and one trailing
		// byte.
		assertArrayEquals(new byte[] {(byte) 0x81, 0x66, (byte) 0xff, 1, 1, 2, 0, (byte) 0xd0, 0x2d}, port.written.get(1));
	}
}
