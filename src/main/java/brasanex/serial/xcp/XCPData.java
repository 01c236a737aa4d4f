/*
 * Holds one device value tagged with a type code and lets callers read it as a boolean, long,
 * double or string. Each getter accepts only the type codes it can convert and throws XCPException
 * for the rest, including INVALID_TYPE.
 */
package brasanex.serial.xcp;

public class XCPData {
	public static final int INVALID_TYPE = -1;
	public static final int PW_ULONG_TYPE = 1;
	public static final int PW_LONG_TYPE = 2;
	public static final int PW_FLOAT_TYPE = 3;
	public static final int PW_DOUBLE_TYPE = 4;
	public static final int PW_UBYTE_ARRAY_TYPE = 5;
	public static final int PW_BOOL_TYPE = 6;
	public static final int PW_TIMEVAL_TYPE = 7;
	public static final int PW_UBYTE_ARRAY_LEN = 123;

	/**
	 * Selects which of boolValue, lValue, dValue or str holds the value; the getters ignore the
	 * other fields.
	 */
	public int varType;
	public int attribute;
	public boolean boolValue;
	public long lValue;
	public double dValue;
	public String str;

	/**
	 * Integer types convert by testing for nonzero, so an lValue of 0x100 reads as true.
	 */
	public boolean getBooleanValue() throws XCPException {
		if (varType == PW_BOOL_TYPE)
			return boolValue;
		if (varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE)
			return lValue != 0;
		throw new XCPException(errorMessage());
	}

	public long getLongValue() throws XCPException {
		if (varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE)
			return lValue;
		if (varType == PW_FLOAT_TYPE || varType == PW_DOUBLE_TYPE || varType == PW_TIMEVAL_TYPE)
			return Math.round(dValue);
		throw new XCPException(errorMessage());
	}

	public double getDoubleValue() throws XCPException {
		if (varType == PW_FLOAT_TYPE || varType == PW_DOUBLE_TYPE || varType == PW_TIMEVAL_TYPE)
			return dValue;
		if (varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE)
			return lValue;
		throw new XCPException(errorMessage());
	}

	/**
	 * Only the byte-array type yields a string; numeric types throw rather than convert.
	 */
	public String getStringValue() throws XCPException {
		if (varType == PW_UBYTE_ARRAY_TYPE)
			return str;
		throw new XCPException(errorMessage());
	}

	private String errorMessage() {
		return "Invalid value type:" + varType;
	}

	@Override
	public String toString() {
		String rstr = "";

		if (varType == PW_BOOL_TYPE)
			rstr += "bool=" + boolValue;
		else if (varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE)
			rstr += "long=" + lValue + "(" + Long.toHexString(lValue) + ")";
		else if (varType == PW_FLOAT_TYPE || varType == PW_DOUBLE_TYPE || varType == PW_TIMEVAL_TYPE)
			rstr += "float=" + dValue;
		else if (varType == PW_UBYTE_ARRAY_TYPE)
			rstr += "string=" + str;
		else
			rstr += "unrecognized type=" + varType;

		return rstr;
	}
}
