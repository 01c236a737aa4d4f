package brasanex.tool;

/**
 * Operating system checks from the os.name and os.version properties.
 */
public class OSystem {
	private OSystem() {
	}

	public static boolean isWin() {
		// The empty default makes a missing property answer false.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	public static boolean isMac() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	// Linux with a kernel of 2.4 or newer.
	public static boolean isLinuxVersion24() {
		return System.getProperty("os.name", "").startsWith("Linux") && isUpperOrEqualVersion(2, 4);
	}

	// Compares the leading major.minor numbers of os.version, e.g. "6.1.0-18-amd64" or "10.15.7".
	public static boolean isUpperOrEqualVersion(int major, int minor) {
		// "6.1.0-18-amd64" splits to 6, 1, 0, 18. An empty or non-numeric start gives "" first,
		// which fails to parse and answers false.
		String[] parts = System.getProperty("os.version", "").split("[^0-9]+");
		try {
			int osMajor = Integer.parseInt(parts[0]);
			// A single number counts as minor 0. E.g. "10" against 2.4 is true.
			int osMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			// 3.0 passes 2.4 on the major alone. 2.3 fails.
			return osMajor > major || (osMajor == major && osMinor >= minor);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
