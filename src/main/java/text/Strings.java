package text;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * Joins prefix, number and suffix, for example ("police", 42, ".png") gives "police42.png".
     */
    public static String joinNumber(String prefix, int number, String suffix) {
        // Plain string concatenation: a negative number keeps its minus sign and a null part
        // becomes "null".
        return prefix + number + suffix;
    }
}
