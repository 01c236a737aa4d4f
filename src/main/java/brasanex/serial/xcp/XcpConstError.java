package brasanex.serial.xcp;

/**
 * XCP status codes share one numeric space up to XCPMAXERROR; codes 101 and up are UPS-specific,
 * and 252 to 254 carry no associated text.
 */
public interface XcpConstError {
	/* The following are XCP error return codes. */
	public static final int XCPERR_NOERROR = 0; /* no error occurred */
	public static final int XCPERR_VOIDPOINTER = 1; /* void * parameter is null */
	public static final int XCPERR_NOMEMORY = 2; /* no memory error occurred (malloc or new failed) */
	public static final int XCPERR_CONNECTFAILED = 3; /* XcpConnect function failed */
	public static final int XCPERR_INITCONNFAILED = 4; /* PwInitConnect failed */
	public static final int XCPERR_SETSPEEDFAILED = 5; /* failed to set modem speed */
	public static final int XCPERR_DISCONNECTFAILED = 6; /* PwStopConnect failed */
	public static final int XCPERR_CONNNOTOPEN = 7; /* connection is not open */
	public static final int XCPERR_TIMEOUT = 8; /* no response from powerware communications (XCP has timed out) */
	public static final int XCPERR_UPSCOMMLOST = 9; /* UPS communications with XCP device lost */
	public static final int XCPERR_READERROR = 10; /* read from device failed */
	public static final int XCPERR_WRITEERROR = 11; /* write to device failed */
	public static final int XCPERR_SHORTREAD = 12; /* short read from XCP device */
	public static final int XCPERR_SHORTWRITE = 13; /* short write to XCP device */
	public static final int XCPERR_NOINPUT = 14; /* request to read unsupported input block */
	public static final int XCPERR_NOOUTPUT = 15; /* request to read unsupported output block */
	public static final int XCPERR_STREAMNOTSUPPORTED = 16; /* I/O stream type supplied not supported */
	public static final int XCPERR_ALREADYCONNECTED = 17; /* already connected */
	public static final int XCPERR_BADSFDHEADER = 18; /* bad start of frame delimeter header */
	public static final int XCPERR_BADBLOCKID = 19; /* bad block id in XCP response */
	public static final int XCPERR_BADLENGTH = 20; /* bad length */
	public static final int XCPERR_BADSEQUENCE = 21; /* bad sequence number */
	public static final int XCPERR_BADCHECKSUM = 22; /* bad checksum */
	public static final int XCPERR_BLOCKNOTFOUND = 23; /* XCP block not found -- not recognized */
	public static final int XCPERR_NOSOCKET = 24; /* socket not created */
	public static final int XCPERR_ACTIONNOTSUPPORTED = 25; /* action not supported */
	public static final int XCPERR_DATAINVALID = 26; /* data is invalid */
	public static final int XCPERR_NOFROMHOST = 27; /* from host name not supplied */
	public static final int XCPERR_NOFROMADDR = 28; /* from address not supplied */
	public static final int XCPERR_ENDOFDATA = 29; /* no more data */
	public static final int XCPERR_NOTCLONEBLOCK = 30; /* not a clone block */
	public static final int XCPERR_METERNOTSUPPORTED = 31; /* meter number not supported */
	public static final int XCPERR_ALARMNOTSUPPORTED = 32; /* alarm number not supported */
	public static final int XCPERR_PARAMNOTSUPPORTED = 33; /* parameter not supported */
	public static final int XCPERR_BADACKCODE = 34; /* bad acknowledgment code */
	public static final int XCPERR_BLOCKNOTSUPPORTED = 35; /* XCP block type not supported */
	public static final int XCPERR_BUFFERTOOSMALL = 36; /*
														 * buffer not large enough for the entire XCP reply message
														 */
	public static final int XCPERR_BADTIME = 37; /* bad time specified */
	public static final int XCPERR_BADOUTPUTINDICATOR = 38; /* bad output indicator */
	public static final int XCPERR_MODEM_ERROR = 39; /* misc modem error occurred */
	public static final int XCPERR_MODEM_BUSY = 40; /* modem reports line(s) busy */
	public static final int XCPERR_MODEM_NO_CARRIER = 41; /* modem cannot detect carrier signal */
	public static final int XCPERR_MODEM_NO_ANSWER = 42; /* modem cannot detect ringing */
	public static final int XCPERR_MODEM_NO_DIALTONE = 43; /*
															 * modem cannot detect dial tone - line(s) open.
															 */
	public static final int XCPERR_CTRLCMDNOTSUPPORTED = 44; /*
															 * control command not supported by the target device.
															 */
	public static final int XCPERR_SNMPERROR = 45; /* SNMP error occurred */
	public static final int XCPERR_BUSYRETRY = 46; /* retry due to possible busy */
	public static final int XCPERR_SNMPBADMATCH = 47; /* SNMP bad tspAddr/community match */
	public static final int XCPERR_DEVICE_SUSPENDED = 48; /* device is suspended */
	public static final int XCPERR_PARAMINVALID = 49; /* parameter invalid */
	public static final int XCPERR_PARAMOUTOFRANGE = 50; /* parameter out of range */
	public static final int XCPERR_UNRECOGNIZED = 51; /* unrecognized data */
	/**
	 * Verification-disabling marker, not a device failure.
	 */
	public static final int XCPERR_DISABLEVERIFY = 52; /* this error is used to disable verification. */

	public static final int XCPERR_COPI_DATA_UNREACGABLE = 90; /* device data is unreachable */
	public static final int XCPERR_COPI_DATA_INVALID = 91; /* device data is invalid */

	/* UPS */
	public static final int XCPERR_PARM1 = 101; /* Bad input voltage parm */
	public static final int XCPERR_PARM2 = 102; /* Bad input voltage parm */
	public static final int XCPERR_PARM3 = 103; /* Bad output voltage parm */
	public static final int XCPERR_PARM4 = 104; /* Bad output voltage parm */
	public static final int XCPERR_PARM5 = 105; /* Bad output frequency parm */
	public static final int XCPERR_PARM6 = 106; /* Bad load warning value parm */
	public static final int XCPERR_PARM7 = 107; /* Bad dip switch selections parm */
	public static final int XCPERR_PARM8 = 108; /* Bad programmable relay option parm */
	public static final int XCPERR_PARM9 = 109; /* Bad Neon lamp option parm */
	public static final int XCPERR_PARM10 = 110; /* Bad line sensitivity parm */

	/* UPS */
	public static final int XCPERR_TIME_SET = 111; /* Time successfully set */
	public static final int XCPERR_EMS_PANEL_REMOVED = 112; /* EMS panel provisioned and removed */
	public static final int XCPERR_COM_LOST = 113; /* UPS communications lost */

	public static final int XCPERR_UNKNOWN_DEBUGOUT = 201; /* Unknown debug output */

	public static final int XCPERR_MSGONLY = 252; /* this error has no associated text */
	public static final int XCPERR_ENTER_MSGONLY = 253; /* this error has no associated text */
	public static final int XCPERR_EXIT_MSGONLY = 254; /* this error has no associated text */

	/**
	 * Every code above must stay at or below this bound.
	 */
	public static final int XCPMAXERROR = 255; /* largest error code */
}
