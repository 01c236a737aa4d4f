/*
 * Checks that HistoryLogParser refuses malformed first reports and a follow-up with no open block,
 * answering 0x5B each time. It also checks that a block longer than one report stays pending until
 * a follow-up report completes it, and only then yields events.
 */
package brasanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import brasanex.copi.parser.HistoryLogParser;

// The history block layout: a first report with the block length, then follow-up reports.
class HistoryLogParserTest {
	/**
	 * Returns a zero-filled array of the given length whose first bytes are head, so each test
	 * spells out only a report's leading bytes.
	 */
	private static byte[] bytes(int length, int... head) {
		byte[] b = new byte[length];
		for (int i = 0; i < head.length; i++) {
			b[i] = (byte) head[i];
		}
		return b;
	}

	@Test
	void rejectsWrongHeadersIdsAndLengths() {
		assertEquals(0x5B, new HistoryLogParser().parseFirstReport(bytes(8, 0xff, 1, 1)));
		// These three 20-byte reports share one layout except in their third, fifth or fourth
		// byte, so each case changes one field at a time.
		assertEquals(0x5B, new HistoryLogParser().parseFirstReport(bytes(20, 0xff, 1, 0x11, 5, 0x30, 0x04, 0xff, 7)));
		assertEquals(0x5B, new HistoryLogParser().parseFirstReport(bytes(20, 0xff, 1, 1, 5, 0x31, 0x04, 0xff, 7)));
		assertEquals(0x5B, new HistoryLogParser().parseFirstReport(bytes(20, 0xff, 1, 1, 30, 0x30, 0x04, 0xff, 7)));
		// a follow-up before any block
		assertEquals(0x5B, new HistoryLogParser().parseNextReport(bytes(20, 0xff, 1, 1, 4)));
	}

	@Test
	void aLongBlockWaitsForItsFollowUpReports() {
		HistoryLogParser parser = new HistoryLogParser();
		// 250 bytes of events: 248 in the first report, 2 in the next
		byte[] first = bytes(257, 0xff, 1, 1, 253, 0x30, 0x04, 0xff, 250, 0);
		// The 0x10 placed at index 9 comes back below as the first event's time.
		first[9] = 0x10;
		assertEquals(0, parser.parseFirstReport(first));
		assertTrue(parser.isHasRemaining());
		assertEquals(0, parser.getEventList().size());
		assertEquals(0, parser.parseNextReport(bytes(257, 0xff, 1, 1, 2, 0x55, 0x66)));
		assertFalse(parser.isHasRemaining());
		assertEquals(35, parser.getEventList().size());
		assertEquals(0x10, parser.getEventList().get(0).getTime());
	}
}
