package brasanex.shut.imp;

/**
 * A string read: getPos() is the count of bytes it put in the caller's buffer.
 */
public interface ShutStrPos {
	/**
	 * Counts bytes, not characters.
	 */
	int getPos();
}
