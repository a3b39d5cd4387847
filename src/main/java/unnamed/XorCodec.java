package unnamed;

// XORs each character with the key stream of its CodecStep.
public class XorCodec {
    private CodecStep step = new CodecStep();

    public void setStep(CodecStep step) {
        this.step = step;
    }

    /**
     * The length is kept. Char i is XORed with step.next(seed, i) and cut back to 16 bits.
     */
    public String transform(String str, int seed) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ step.next(seed, i));
        }
        return new String(chars);
    }
}
