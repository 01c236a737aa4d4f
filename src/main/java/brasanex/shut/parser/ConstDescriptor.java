package brasanex.shut.parser;

/**
 * USB and HID numbers shared by the commands (request types, requests, descriptor and report
 * types) and by the report descriptor parser (item types and tags).
 */
public interface ConstDescriptor {
	/* bmRequestType */
	int REQUEST_CLASS_IN = 0xA1;
	/**
	 * Bit 7 is the direction (1 in), bits 5-6 the type (1 class, 0 standard), the low bits the
	 * recipient (1 interface, 0 device).
	 */
	int REQUEST_CLASS_OUT = 0x21;
	int REQUEST_STANDARD_IN_INTERFACE = 0x81;
	int REQUEST_STANDARD_IN_DEVICE = 0x80;

	/* bRequest */
	int HID_GET_REPORT = 0x01;
	int HID_SET_REPORT = 0x09;
	int USB_GET_DESCRIPTOR = 0x06;

	/* descriptor types */
	int DESC_TYPE_HID = 0x21;
	int DESC_TYPE_REPORT = 0x22;
	int DESC_TYPE_STRING = 0x03;
	int LANGID_US_ENGLISH = 0x0409;

	/* report types as the requests number them */
	int REPORT_TYPE_INPUT = 1;
	int REPORT_TYPE_OUTPUT = 2;
	int REPORT_TYPE_FEATURE = 3;

	/* item types */
	int ITEM_MAIN = 0;
	int ITEM_GLOBAL = 1;
	int ITEM_LOCAL = 2;
	/**
	 * A long item is skipped whole by the parser.
	 */
	int ITEM_LONG = 0xFE;

	/* main item tags */
	int TAG_INPUT = 0x8;
	int TAG_OUTPUT = 0x9;
	int TAG_COLLECTION = 0xA;
	int TAG_FEATURE = 0xB;
	int TAG_END_COLLECTION = 0xC;

	/* global item tags */
	int TAG_USAGE_PAGE = 0x0;
	int TAG_LOGICAL_MIN = 0x1;
	int TAG_LOGICAL_MAX = 0x2;
	int TAG_UNIT_EXPONENT = 0x5;
	int TAG_UNIT = 0x6;
	int TAG_REPORT_SIZE = 0x7;
	int TAG_REPORT_ID = 0x8;
	int TAG_REPORT_COUNT = 0x9;
	int TAG_PUSH = 0xA;
	int TAG_POP = 0xB;

	/* local item tags */
	int TAG_USAGE = 0x0;
	int TAG_USAGE_MIN = 0x1;
	int TAG_USAGE_MAX = 0x2;
}
