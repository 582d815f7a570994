package unnamed;

/**
 * Told when CompressingLogWriter has gzipped rotated logs into its compressed/ folder.
 */
public interface CompressionListener {
    void onCompressionDone(CompressingLogWriter writer);
}
