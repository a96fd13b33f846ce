package app.media;

import java.util.List;

/**
 * Turns a 4x5 colour matrix (20 values, row by row, offsets in the fifth column on the 0..255
 * scale) into a 33x33x33 colour LUT cube, cube[r][g][b] = opaque ARGB colour of the matrix applied
 * to that grid point. The input alpha is 1, so the fourth column adds a full 255 each row.
 */
public final class ColorMatrixLut {
    private static final int SIZE = 33;

    public static int[][][] cube(List matrix) {
        double[] m = new double[20];
        for (int i = 0; i < 20; i++) {
            m[i] = ((Number) matrix.get(i)).doubleValue();
        }
        int[][][] cube = new int[SIZE][SIZE][SIZE];
        for (int r = 0; r < SIZE; r++) {
            for (int g = 0; g < SIZE; g++) {
                for (int b = 0; b < SIZE; b++) {
                    double red = r * 255.0 / (SIZE - 1), green = g * 255.0 / (SIZE - 1), blue = b * 255.0 / (SIZE - 1);
                    cube[r][g][b] = 0xFF000000 | channel(m, 0, red, green, blue) << 16 | channel(m, 5, red, green, blue) << 8 | channel(m, 10, red, green, blue);
                }
            }
        }
        return cube;
    }

    private static int channel(double[] m, int row, double red, double green, double blue) {
        double value = m[row] * red + m[row + 1] * green + m[row + 2] * blue + m[row + 3] * 255.0 + m[row + 4];
        return (int) Math.round(Math.max(0.0, Math.min(255.0, value)));
    }
}
