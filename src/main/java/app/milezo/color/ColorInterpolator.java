package app.milezo.color;

public class ColorInterpolator {

    // Singleton
    private static final ColorInterpolator instance = new ColorInterpolator();

    public static ColorInterpolator getInstance() {
        return instance;
    }

    /**
     * Interpolates between two colors
     *
     * @param full     value from 0 to 1 indicating the interpolation between start and end color.
     * @param colorOne start color
     * @param colorTwo end color
     * @return result color interpolating between the two input colors
     */
    public int blend(float full, int colorOne, int colorTwo) {
        // Splits ARGB into channels; the mask removes sign bits left by shifting alpha.
        final int a1, r1, g1, b1;
        a1 = (colorOne >> 24) & 0xff;
        r1 = (colorOne >> 16) & 0xff;
        g1 = (colorOne >> 8) & 0xff;
        b1 = colorOne & 0xff;

        final int a2, r2, g2, b2;
        a2 = (colorTwo >> 24) & 0xff;
        r2 = (colorTwo >> 16) & 0xff;
        g2 = (colorTwo >> 8) & 0xff;
        b2 = colorTwo & 0xff;

        final int aNew, rNew, gNew, bNew;
        // Truncates toward the first color, e.g. full 0.5, 0 to 255 gives 127.
        aNew = a1 + (int) (full * (a2 - a1));
        rNew = r1 + (int) (full * (r2 - r1));
        gNew = g1 + (int) (full * (g2 - g1));
        bNew = b1 + (int) (full * (b2 - b1));

        // Channels stay in 0 to 255 only while full is within 0 to 1.
        return (aNew << 24) | (rNew << 16) | (gNew << 8) | bNew;
    }

}
