package unnamed;

// The key XorCodec mixes into the character at a position.
public class CodecStep {
    /**
     * Returns the seed unchanged: index is ignored, and every position gets the same key.
     */
    public int next(int seed, int index) {
        return seed;
    }
}
