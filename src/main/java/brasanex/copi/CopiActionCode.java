package brasanex.copi;

// Copi Action Code
public interface CopiActionCode {
    /**
     * Read and write codes differ only in bit 4.
     */
    int READ_MONO = 0x01;
    int WRITE_MONO = 0x11;
}
