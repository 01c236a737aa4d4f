/*
 * Runs a sync-based command exchange over a serial port on top of CommPortRun. It finds a working
 * baud rate by opening the port and syncing, and offers escape, reset-at-1200-baud and
 * switch-to-9600 sequences. Every command goes through sendCommand, which records it as the
 * current command before the command sends itself, and each sequence judges success from the
 * command's received flag. sendShutSync and sendShutEsc assume an open port; search,
 * forceToInitialMode and changeBaudrateTo9600 call open themselves.
 */
package brasanex.shut.imp;

import javax.comm.SerialPort;

import brasanex.serial.CommMessage;
import brasanex.serial.command.ComCommand;
import brasanex.serial.imp.CommPortRun;
import brasanex.shut.com.ComSetBaudRate9600;
import brasanex.shut.com.ComShut;
import brasanex.shut.com.ComShutEsc;
import brasanex.shut.com.ComShutInit;
import brasanex.shut.com.ComSync;
import brasanex.shut.com.ComSyncOff;

public class CommPortShut extends CommPortRun {
	private static final long serialVersionUID = 1L;
	public static final int REPORT_SIZE = 255;
	/**
	 * Fixed 255-byte buffer handed out by getReportBuf; the same array is returned each time.
	 */
	private byte[] reportBuf = new byte[REPORT_SIZE];

	public CommPortShut(CommMessage commMes) {
		super(commMes);
		// Protocol 1 is set here and again at every search.
		this.commMes.setProtocol(1);
	}

	public byte[] getReportBuf() {
		return reportBuf;
	}

	@Override
	public boolean open() {
		if (super.open()) {
			return true;
		} else {
			return false;
		}

	}

	private void printSerial(SerialPort serialPort) {
		System.out.println("serial getBaudRate=" + serialPort.getBaudRate());
		System.out.println("serial getDataBits=" + serialPort.getDataBits());
		System.out.println("serial getFlowControlMode=" + serialPort.getFlowControlMode());
		System.out.println("serial getInputBufferSize=" + serialPort.getInputBufferSize());
		System.out.println("serial getName=" + serialPort.getName());
		System.out.println("serial getOutputBufferSize=" + serialPort.getOutputBufferSize());
		System.out.println("serial getParity=" + serialPort.getParity());
		System.out.println("serial getReceiveFramingByte=" + serialPort.getReceiveFramingByte());
		System.out.println("serial getReceiveThreshold=" + serialPort.getReceiveThreshold());
		System.out.println("serial getReceiveTimeout=" + serialPort.getReceiveTimeout());
		System.out.println("serial getStopBits=" + serialPort.getStopBits());
		System.out.println("serial isCD=" + serialPort.isCD());
		System.out.println("serial isCTS=" + serialPort.isCTS());
		System.out.println("serial isDSR=" + serialPort.isDSR());
		System.out.println("serial isDTR=" + serialPort.isDTR());
		System.out.println("serial isRI=" + serialPort.isRI());
		System.out.println("serial isRTS=" + serialPort.isRTS());
		System.out.println("serial isReceiveFramingEnabled=" + serialPort.isReceiveFramingEnabled());
		System.out.println("serial isReceiveThresholdEnabled=" + serialPort.isReceiveThresholdEnabled());
		System.out.println("serial isReceiveTimeoutEnabled=" + serialPort.isReceiveTimeoutEnabled());
	}

	public void setCurCommand(ComCommand com) {
		curCommand = com;
	}

	/**
	 * Closes any open port first; a baud rate of 0 tries each rate from CommMessage.getBaudrates
	 * in order and stops at the first that syncs, leaving the port open at that rate.
	 */
	@Override
	public boolean search(int portIndex, int baudrate) {
		close();
		commMes.setProtocol(1);
		if (baudrate == 0) {// 搜索波特率
			int[] baudrates = CommMessage.getBaudrates();
			for (int b : baudrates) {
				if (search(b))
					return true;
			}
		} else {
			if (search(baudrate))
				return true;
		}
		close();
		return false;
	}

	/**
	 * On failure the port is closed; on success it stays open at the given rate.
	 */
	private boolean search(int baudrate) {
		commMes.setBaudrate(baudrate);
		if (!open()) {
			close();
			return false;
		}
		if (!sendShutSync()) {
			close();
			return false;
		}
		return true;
	}

	@Override
	public void sendCommand(ComCommand cmd) {
		curCommand = cmd;
		cmd.sendCommand(this);
	}

	// tries SyncOff first, then Sync followed by SyncOff, to put the device in its default state
	public boolean sendShutSync() {
		ComCommand syncOff = new ComSyncOff();
		// Up to four SyncOff tries, then up to four Sync tries; the SyncOff sent after a
		// successful Sync is not checked.
		for (int i = 0; i < 4; i++) {
			sendCommand(syncOff);
			if (syncOff.isReceived()) {
				return true;
			}
		}
		ComCommand syncOn = new ComSync();
		for (int i = 0; i < 4; i++) {
			sendCommand(syncOn);
			if (syncOn.isReceived()) {
				syncOff = new ComSyncOff();
				sendCommand(syncOff);// to OFF state
				return true;
			}
		}
		return false;
	}

	public boolean sendShutEsc() {
		ComCommand comShutEsc = new ComShutEsc();
		for (int i = 0; i < 4; i++) {
			sendCommand(comShutEsc);
			if (comShutEsc.isReceived()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Always ends closed; the two init commands are sent at 1200 baud without checking for a
	 * reply.
	 */
	public void forceToInitialMode() {
		commMes.setBaudrate(1200);
		if (open()) {
			ComCommand comShutInit = new ComShutInit();
			for (int i = 0; i < 2; i++) {
				sendCommand(comShutInit);
			}
		}
		close();
	}

	public boolean changeBaudrateTo9600() {
		if (!open()) {
			close();
			return false;
		}
		// The device must answer a sync before the rate change is sent.
		if (!sendShutSync()) {
			return false;
		}
		ComShut setBaudRate9600 = new ComSetBaudRate9600();
		for (int i = 0; i < 2; i++) {
			sendCommand(setBaudRate9600);
			if (setBaudRate9600.isReceived()) {
				// Only the stored setting changes; the port is not reopened here at the new rate.
				commMes.setBaudrate(9600);
				return true;
			}
		}
		return false;
	}
}
