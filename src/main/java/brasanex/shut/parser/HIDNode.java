package brasanex.shut.parser;

/**
 * A usage and the name it has in a HID path.
 */
public class HIDNode {
	private final int page;
	private final int usage;
	private final String name;

	public HIDNode(int page, int usage, String name) {
		this.page = page;
		this.usage = usage;
		this.name = name;
	}

	// Usage page in the high 16 bits, usage id in the low 16 bits, as the parser keeps usages.
	public int getFullUsage() {
		// Page 0x84 with usage 0x30 gives 0x00840030.
		return (page << 16) | usage;
	}

	public String getName() {
		return name;
	}
}
