package upsstub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a UPS on a serial line, which these machines lack: socat makes a pty pair, this
 * class speaks SHUT on one end for a UpsModel, and the project opens the other end (the link).
 * Run alone it serves /dev/COM6, the port XcpShutDevice.main searches, until it is stopped.
 */
public class SerialUps implements Closeable {
	private static final int ACK = 0x06;
	private static final int NAK = 0x15;
	private final UpsModel model;
	private final Process socat;
	private final FileInputStream in;
	private final FileOutputStream out;
	// Keeps the project's end open, so that socat goes on when the project closes the port.
	private final FileInputStream hold;
	private final BlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();
	private final ByteArrayOutputStream message = new ByteArrayOutputStream();
	private Integer pending;

	private SerialUps(UpsModel model, String link) throws IOException, InterruptedException {
		this.model = model;
		File own = new File(Files.createTempDirectory("ups").toFile(), "ups");
		new File(link).delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + own, "pty,raw,echo=0,link=" + link)
				.redirectErrorStream(true).start();
		for (int i = 0; i < 100 && !(own.exists() && new File(link).exists()); i++) {
			Thread.sleep(50);
		}
		in = new FileInputStream(own);
		out = new FileOutputStream(own);
		hold = new FileInputStream(link);
		thread(this::readBytes);
		thread(this::serve);
	}

	public static SerialUps start(UpsModel model, String link) throws IOException, InterruptedException {
		return new SerialUps(model, link);
	}

	private static void thread(Runnable run) {
		Thread t = new Thread(run);
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void close() throws IOException {
		socat.destroy();
		hold.close();
		in.close();
		out.close();
	}

	private void readBytes() {
		try {
			for (int b = in.read(); b >= 0; b = in.read()) {
				bytes.add(b);
			}
		} catch (IOException e) {
			// the pty is gone
		}
	}

	// The next byte from the host; -1 when none came within timeoutMs.
	private int next(int timeoutMs) {
		if (pending != null) {
			int b = pending;
			pending = null;
			return b;
		}
		try {
			Integer b = bytes.poll(timeoutMs, TimeUnit.MILLISECONDS);
			return b == null ? -1 : b;
		} catch (InterruptedException e) {
			return -1;
		}
	}

	private void write(byte... data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			// the pty is gone
		}
	}

	private void serve() {
		while (true) {
			int b = next(1000);
			if (b == 0x16 || b == 0x18) {
				// SYNC and SYNC_OFF are echoed
				message.reset();
				write((byte) b);
			} else if (b == 0x1B || b == 0x00) {
				// ESC, INIT (back to the initial speed)
				message.reset();
				if (b == 0x00) {
					model.reset();
				}
				write((byte) ACK);
			} else if (b == 0x02) {
				write((byte) (model.setSpeed(next(500)) ? '*' : '!'));
			} else if ((b & 0x7f) == 0x01) {
				frame(b);
			}
		}
	}

	// A request frame; the request runs once the frame with the last bit came.
	private void frame(int token) {
		int lenByte = next(200);
		int len = lenByte & 0xf;
		if (lenByte < 0 || (lenByte >> 4) != len) {
			while (next(50) >= 0) {
				// drain the bad frame
			}
			write((byte) NAK);
			return;
		}
		byte[] data = new byte[len];
		int sum = 0;
		for (int i = 0; i < len; i++) {
			data[i] = (byte) next(200);
			sum ^= data[i];
		}
		if (next(200) != (sum & 0xff)) {
			write((byte) NAK);
			return;
		}
		message.writeBytes(data);
		write((byte) ACK);
		if ((token & 0x80) == 0) {
			return;
		}
		byte[] m = message.toByteArray();
		message.reset();
		if (m.length < 8) {
			return;
		}
		int requestType = m[0] & 0xff;
		byte[] reply = model.control(requestType, m[1] & 0xff, (m[2] & 0xff) | (m[3] & 0xff) << 8,
				(m[4] & 0xff) | (m[5] & 0xff) << 8, Arrays.copyOfRange(m, 8, m.length));
		if ((requestType & 0x80) != 0 && reply != null) {
			reply(reply);
		}
	}

	// Reply frames of up to 8 bytes, each sent again on NAK until the host ACKs it.
	private void reply(byte[] reply) {
		int pos = 0;
		do {
			int len = Math.min(8, reply.length - pos);
			boolean last = pos + len >= reply.length;
			byte[] frame = new byte[len + 3];
			frame[0] = (byte) (0x04 | (last ? 0x80 : 0));
			frame[1] = (byte) (len << 4 | len);
			for (int i = 0; i < len; i++) {
				frame[2 + i] = reply[pos + i];
				frame[len + 2] ^= reply[pos + i];
			}
			int answer = NAK;
			for (int tries = 0; tries < 3 && answer == NAK; tries++) {
				write(frame);
				answer = next(500);
			}
			if (answer != ACK) {
				if (answer >= 0) {
					pending = answer;
				}
				return;
			}
			pos += len;
		} while (pos < reply.length);
	}

	public static void main(String[] args) throws Exception {
		String link = args.length > 0 ? args[0] : "/dev/COM6";
		SerialUps ups = start(new UpsModel(), link);
		Runtime.getRuntime().addShutdownHook(new Thread(ups.socat::destroy));
		System.out.println("stand-in UPS on " + link);
		Thread.currentThread().join();
	}
}
