package brasanex.shut.parser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

/**
 * Holds the raw HID report descriptor and the fields parsed from it; the raw bytes can be cached in
 * a file named after the port.
 */
@Slf4j
public class HIDParser implements ConstDescriptor {
    /**
     * Empty until a descriptor is set, so fields stay empty too.
     */
    private byte[] reportDesc = new byte[0];
    private List<HIDData> fields = new ArrayList<>();
    // Bits per report, by type << 8 | report id.
    private Map<Integer, Integer> reportBits = new HashMap<>();

    /**
     * A collection of the descriptor, with its parent and child collections in descriptor order.
     */
    public static class Collection {
        private final int usage;
        private final Collection parent;
        private final List<Collection> children = new ArrayList<>();

        Collection(int usage, Collection parent) {
            this.usage = usage;
            this.parent = parent;
        }

        public int getUsage() {
            return usage;
        }

        public Collection getParent() {
            return parent;
        }

        public List<Collection> getChildren() {
            return children;
        }
    }

    public int getReportDescSize() {
        return reportDesc.length;
    }

    public List<HIDData> getFields() {
        return fields;
    }

    public void setReportDesc(byte[] desc, int len) {
        // Copies the first len bytes, so the caller may reuse desc; each call replaces all fields
        // and sizes.
        reportDesc = Arrays.copyOf(desc, len);
        parse();
    }

    // The size in bits of each report id, the largest of its input, output and feature reports.
    public Map<Integer, Integer> getReportBitSizes() {
        Map<Integer, Integer> sizes = new HashMap<>();
        // The key's low byte is the report id; types are merged keeping the largest: input 16 bits
        // and feature 24 bits of id 3 give 24.
        reportBits.forEach((key, bits) -> sizes.merge(key & 0xff, bits, Math::max));
        return sizes;
    }

    private void parse() {
        fields = new ArrayList<>();
        reportBits = new HashMap<>();
        // Global items by tag; push and pop save and restore all of them.
        int[] globals = new int[10];
        // Push saves a copy, so later items do not change it; a pop without a push is ignored.
        Deque<int[]> stack = new ArrayDeque<>();
        List<Integer> usages = new ArrayList<>();
        int usageMin = -1;
        int usageMax = -1;
        // Root collection, usage -1 and no parent; an end collection never climbs past it.
        Collection current = new Collection(-1, null);
        int i = 0;
        while (i < reportDesc.length) {
            int prefix = reportDesc[i] & 0xff;
            if (prefix == ITEM_LONG) {
                // A long item is prefix, size and tag bytes plus its data: a data size of 4 skips
                // 7 bytes.
                i += 3 + (i + 1 < reportDesc.length ? reportDesc[i + 1] & 0xff : 0);
                continue;
            }
            // Size code 3 means 4 data bytes: prefix 0x27 carries 4.
            int size = (prefix & 3) == 3 ? 4 : prefix & 3;
            int itemType = (prefix >> 2) & 3;
            int tag = prefix >> 4;
            long uval = 0;
            // Little-endian data; an item cut off at the end reads only the bytes present.
            for (int b = 0; b < size && i + 1 + b < reportDesc.length; b++) {
                uval |= (reportDesc[i + 1 + b] & 0xffL) << (8 * b);
            }
            // Sign-extends from the item's own width: 0xFF in one byte is -1, 0x00FF in two is
            // 255.
            int sval = size == 0 ? 0 : (int) (uval << (64 - 8 * size) >> (64 - 8 * size));
            i += 1 + size;
            if (itemType == ITEM_MAIN) {
                if (tag == TAG_INPUT || tag == TAG_OUTPUT || tag == TAG_FEATURE) {
                    int type = tag == TAG_INPUT ? REPORT_TYPE_INPUT
                            : tag == TAG_OUTPUT ? REPORT_TYPE_OUTPUT : REPORT_TYPE_FEATURE;
                    // The low byte of the main item data holds the field flags.
                    addFields(type, (int) uval & 0xff, globals, usages, usageMin, usageMax, current);
                } else if (tag == TAG_COLLECTION) {
                    // The first usage named before the collection, else the usage minimum; -1 when
                    // neither is set.
                    int usage = usages.isEmpty() ? usageMin : usages.get(0);
                    Collection child = new Collection(usage, current);
                    current.children.add(child);
                    current = child;
                } else if (tag == TAG_END_COLLECTION && current.parent != null) {
                    current = current.parent;
                }
                // Local items last only until the next main item of any kind.
                usages.clear();
                usageMin = -1;
                usageMax = -1;
            } else if (itemType == ITEM_GLOBAL) {
                if (tag == TAG_PUSH) {
                    stack.push(globals.clone());
                } else if (tag == TAG_POP) {
                    if (!stack.isEmpty()) {
                        globals = stack.pop();
                    }
                } else if (tag == TAG_LOGICAL_MIN) {
                    globals[tag] = sval;
                } else if (tag == TAG_LOGICAL_MAX) {
                    // A maximum below the minimum was meant unsigned: 0xFF in one byte is 255.
                    globals[tag] = sval < globals[TAG_LOGICAL_MIN] ? (int) uval : sval;
                } else if (tag == TAG_UNIT_EXPONENT) {
                    // A 4-bit signed nibble: 0x0E is -2.
                    int exp = (int) uval & 0xf;
                    globals[tag] = exp > 7 ? exp - 16 : exp;
                } else if (tag < globals.length) {
                    // Report size, id, count, usage page and unit are kept as unsigned values.
                    globals[tag] = (int) uval;
                }
            } else if (itemType == ITEM_LOCAL) {
                // A 4-byte usage carries its own page.
                int usage = size == 4 ? (int) uval : (globals[TAG_USAGE_PAGE] << 16) | (int) uval;
                if (tag == TAG_USAGE) {
                    usages.add(usage);
                } else if (tag == TAG_USAGE_MIN) {
                    usageMin = usage;
                } else if (tag == TAG_USAGE_MAX) {
                    usageMax = usage;
                }
            }
        }
    }

    private void addFields(int type, int flags, int[] globals, List<Integer> usages, int usageMin, int usageMax,
            Collection collection) {
        int reportId = globals[TAG_REPORT_ID];
        // Offsets run separately for each type and report id.
        int key = (type << 8) | reportId;
        int offset = reportBits.getOrDefault(key, 0);
        int size = globals[TAG_REPORT_SIZE];
        for (int n = 0; n < globals[TAG_REPORT_COUNT]; n++) {
            int usage = -1;
            if (!usages.isEmpty()) {
                // With fewer usages than the count, the last usage repeats for the rest.
                usage = usages.get(Math.min(n, usages.size() - 1));
            } else if (usageMin != -1) {
                // A usage range caps at usageMax: 3 fields over usages 5..6 get 5, 6, 6.
                usage = Math.min(usageMin + n, usageMax);
            }
            // Fields without a usage are padding: they take bits but are not data points.
            if (usage != -1) {
                fields.add(new HIDData(reportId, type, offset, size, globals[TAG_LOGICAL_MIN], globals[TAG_LOGICAL_MAX],
                        globals[TAG_UNIT_EXPONENT], flags, usage, collection));
            }
            // Padding advances the offset too, so later fields keep their bit positions.
            offset += size;
        }
        // The next main item of the same type and report continues from here.
        reportBits.put(key, offset);
    }

    private static File descFile(String portName) {
        // Characters other than letters, digits, dot, underscore and hyphen become '_': /dev/ttyS0
        // gives shut-_dev_ttyS0.desc.
        return new File(System.getProperty("java.io.tmpdir"),
                "shut-" + portName.replaceAll("[^A-Za-z0-9._-]", "_") + ".desc");
    }

    // Saves the raw descriptor so that a later search on the same port can skip reading it.
    public boolean writeReportDesc(String portName) {
        try {
            Files.write(descFile(portName).toPath(), reportDesc);
            return true;
        } catch (IOException e) {
            log.info("can't save report descriptor: {}", e.toString());
            return false;
        }
    }

    // Loads and parses the descriptor saved for this port; false when there is none.
    public boolean readReportDesc(String portName) {
        File file = descFile(portName);
        if (!file.isFile()) {
            return false;
        }
        try {
            byte[] desc = Files.readAllBytes(file.toPath());
            setReportDesc(desc, desc.length);
            // An empty file replaces the descriptor with nothing and still counts as not found.
            return desc.length > 0;
        } catch (IOException e) {
            log.info("can't read report descriptor: {}", e.toString());
            return false;
        }
    }
}
