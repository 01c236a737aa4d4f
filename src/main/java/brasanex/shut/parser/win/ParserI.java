/*
 * Defines a parsing contract over a byte buffer that reports a total size and per-item sizes, and
 * sets an int value at a given position.
 */
package brasanex.shut.parser.win;

public interface ParserI {
	boolean parse(byte[] buf);
	int getSize();
	int[] getItemSizes();
	void setValue(int pos,int value);
}
