/*
 * Short constants holding USB vendor IDs, one per named vendor, available to any class that
 * implements or references this interface.
 */
package brasanex.lib;

public interface PowerDeviceId {
	public static final short VID_PWARE = 0x0592;
	public static final short VID_PTEC = 0x06DA;
	public static final short VID_HP = 0x03F0;
	public static final short VID_APC = 0x051D;
	public static final short VID_MGE = 0x0463;
	public static final short VID_DELL = 0x047C;
	public static final short VID_TRIPP = 0x0001;
	public static final short VID_SLC = 0x2E66;
}
