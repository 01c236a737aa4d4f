package brasanex.shut.parser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import brasanex.shut.xcp.ConstXcpPath;

/**
 * Indexes every field of the descriptor by its path: the names of its collections and of its usage
 * joined by dots, with [n] where a collection repeats among its siblings, e.g.
 * UPS.OutletSystem.Outlet[2].DelayBeforeShutdown.
 */
public class HIDPathData implements ConstDescriptor {
	// Path names of the known usages, from the HIDNode constants of ConstNode and ConstXcpPath.
	private static final Map<Integer, String> NAMES = new HashMap<>();
	private Map<String, HIDData> paths = new LinkedHashMap<>();

	static {
		// ConstXcpPath is read second, so a usage defined in both classes takes its name from
		// ConstXcpPath, because put overwrites.
		for (Class<?> nodes : new Class<?>[] {ConstNode.class, ConstXcpPath.class}) {
			for (Field field : nodes.getFields()) {
				try {
					// Only HIDNode constants become names. The int page constants, such as
					// PAGE_POWER, are skipped.
					if (field.get(null) instanceof HIDNode) {
						HIDNode node = (HIDNode) field.get(null);
						NAMES.put(node.getFullUsage(), node.getName());
					}
				} catch (IllegalAccessException e) {
					// A constant that cannot be read fails class loading, rather than leaving a
					// usage quietly unnamed.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	// A feature field wins over an input or output field of the same path, as values are read as
	// feature reports.
	public void parseHIDData(HIDParser parser) {
		// A new map on each parse, so paths from an earlier descriptor never remain. Sets already
		// returned by getPaths keep the old keys.
		paths = new LinkedHashMap<>();
		for (HIDData data : parser.getFields()) {
			String path = collectionPath(data.getCollection()) + name(data.getUsage());
			HIDData old = paths.get(path);
			// Otherwise the first field of a path stays. A second feature field of the same path
			// is ignored. A replaced key keeps its first place in the iteration order.
			if (old == null || (old.getType() != REPORT_TYPE_FEATURE && data.getType() == REPORT_TYPE_FEATURE)) {
				paths.put(path, data);
			}
		}
	}

	public HIDData getHIDData(String path) {
		return paths.get(path);
	}

	public Set<String> getPaths() {
		return paths.keySet();
	}

	// The path of a collection with a trailing dot; empty for the fields outside any collection.
	private static String collectionPath(HIDParser.Collection collection) {
		HIDParser.Collection parent = collection.getParent();
		if (parent == null) {
			return "";
		}
		String name = name(collection.getUsage());
		int index = 0;
		int count = 0;
		for (HIDParser.Collection sibling : parent.getChildren()) {
			// Siblings match on the full usage. The index counts from 1 among same-usage siblings
			// only. The second of two Outlets gets Outlet[2], and a lone Outlet gets no index.
			if (sibling.getUsage() == collection.getUsage()) {
				count++;
				if (sibling == collection) {
					index = count;
				}
			}
		}
		if (count > 1) {
			name += "[" + index + "]";
		}
		return collectionPath(parent) + name + ".";
	}

	// Unknown usages are named by their number, page first, e.g. FF000001.
	private static String name(int usage) {
		String name = NAMES.get(usage);
		// Negative usages print as their unsigned hex.
		return name != null ? name : String.format("%08X", usage);
	}
}
