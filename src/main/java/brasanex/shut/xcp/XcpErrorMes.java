/*
 * Turns numeric XCP error codes into their symbolic names through a static table filled once when
 * the class loads. getErrorMes looks a code up in that table and falls back to the code's decimal
 * text when no name is registered. The private constructor means the class is used only through
 * its static method.
 */
package brasanex.shut.xcp;

import java.util.HashMap;
import java.util.Map;

import brasanex.serial.xcp.XcpConstError;

/**
 * The map keeps Integer keys from autoboxing; lookups must pass an int, not a long or short, or
 * they miss.
 */
public class XcpErrorMes implements XcpConstError{
	/**
	 * Filled only in the static block below; nothing in this class changes it afterwards, so
	 * lookups only read it.
	 */
	private static Map<Integer, String> map;
	static {
		map=new HashMap<>();
		
		map.put(0,"XCPERR_NOERROR");
		map.put(1,"XCPERR_VOIDPOINTER");
		map.put(2,"XCPERR_NOMEMORY");
		map.put(3,"XCPERR_CONNECTFAILED");
		map.put(4,"XCPERR_INITCONNFAILED");
		map.put(5,"XCPERR_SETSPEEDFAILED");
		map.put(6,"XCPERR_DISCONNECTFAILED");
		map.put(7,"XCPERR_CONNNOTOPEN");
		map.put(8,"XCPERR_TIMEOUT");
		map.put(9,"XCPERR_UPSCOMMLOST");
		map.put(10,"XCPERR_READERROR");
		map.put(11,"XCPERR_WRITEERROR");
		map.put(12,"XCPERR_SHORTREAD");
		map.put(13,"XCPERR_SHORTWRITE");
		map.put(14,"XCPERR_NOINPUT");
		map.put(15,"XCPERR_NOOUTPUT");
		map.put(16,"XCPERR_STREAMNOTSUPPORTED");
		map.put(17,"XCPERR_ALREADYCONNECTED");
		map.put(18,"XCPERR_BADSFDHEADER");
		map.put(19,"XCPERR_BADBLOCKID");
		map.put(20,"XCPERR_BADLENGTH");
		map.put(21,"XCPERR_BADSEQUENCE");
		map.put(22,"XCPERR_BADCHECKSUM");
		map.put(23,"XCPERR_BLOCKNOTFOUND");
		map.put(24,"XCPERR_NOSOCKET");
		map.put(25,"XCPERR_ACTIONNOTSUPPORTED");
		map.put(26,"XCPERR_DATAINVALID");
		map.put(27,"XCPERR_NOFROMHOST");
		map.put(28,"XCPERR_NOFROMADDR");
		map.put(29,"XCPERR_ENDOFDATA");
		map.put(30,"XCPERR_NOTCLONEBLOCK");
		map.put(31,"XCPERR_METERNOTSUPPORTED");
		map.put(32,"XCPERR_ALARMNOTSUPPORTED");
		map.put(33,"XCPERR_PARAMNOTSUPPORTED");
		map.put(34,"XCPERR_BADACKCODE");
		map.put(35,"XCPERR_BLOCKNOTSUPPORTED");
		map.put(36,"XCPERR_BUFFERTOOSMALL");
		map.put(37,"XCPERR_BADTIME");
		map.put(38,"XCPERR_BADOUTPUTINDICATOR");
		map.put(39,"XCPERR_MODEM_ERROR");
		map.put(40,"XCPERR_MODEM_BUSY");
		map.put(41,"XCPERR_MODEM_NO_CARRIER");
		map.put(42,"XCPERR_MODEM_NO_ANSWER");
		map.put(43,"XCPERR_MODEM_NO_DIALTONE");
		map.put(44,"XCPERR_CTRLCMDNOTSUPPORTED");
		map.put(45,"XCPERR_SNMPERROR");
		map.put(46,"XCPERR_BUSYRETRY");
		map.put(47,"XCPERR_SNMPBADMATCH");
		map.put(48,"XCPERR_DEVICE_SUSPENDED");
		map.put(49,"XCPERR_PARAMINVALID");
		map.put(50,"XCPERR_PARAMOUTOFRANGE");
		map.put(51,"XCPERR_UNRECOGNIZED");
		map.put(52,"XCPERR_DISABLEVERIFY");

		
		// Codes 53 to 89 have no entry, so getErrorMes returns them as plain numbers, for example
		// 60 becomes "60".
		map.put(90,"XCPERR_COPI_DATA_UNREACGABLE");
		map.put(91,"XCPERR_COPI_DATA_INVALID");

		// Ten consecutive codes, 101 to 110, each naming one parameter position.
		map.put(101,"XCPERR_PARM1");
		map.put(102,"XCPERR_PARM2");
		map.put(103,"XCPERR_PARM3");
		map.put(104,"XCPERR_PARM4");
		map.put(105,"XCPERR_PARM5");
		map.put(106,"XCPERR_PARM6");
		map.put(107,"XCPERR_PARM7");
		map.put(108,"XCPERR_PARM8");
		map.put(109,"XCPERR_PARM9");
		map.put(110,"XCPERR_PARM10");
		
		map.put(201,"XCPERR_UNKNOWN_DEBUGOUT");

		map.put(252,"XCPERR_MSGONLY");
		map.put(253,"XCPERR_ENTER_MSGONLY");
		map.put(254,"XCPERR_EXIT_MSGONLY");
		map.put(255,"XCPMAXERROR");		
	}
	/**
	 * Private, so no instances are made; every lookup goes through the static method.
	 */
	private XcpErrorMes(){
		
	}
	/**
	 * Returns the registered name, or the decimal text of ecode when the table has no entry for
	 * it.
	 */
	public static String getErrorMes(int ecode){
		String str=map.get(ecode);
		if(str==null){
			str=""+ecode;
		}
		return str;
	}
}
