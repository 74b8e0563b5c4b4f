/*
 * Picks a replacement schema by weight and writes it over the blank cells of a window in place.
 */
package com.h5g.math.util.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

// Blanks on the strips turn into the symbols of a replacement schema, one symbol a reel.
public class Replacement {
    public static byte[] randomReplacement(Random rng, int numberOfReels, byte[][] schemas, ArrayList<Integer> weights) {
        // Draws uniformly below the weight total, then subtracts weights until the draw falls
        // inside one. Example: weights {0,1} total 1, so the draw is 0; since 0 >= 0, schema 0 is
        // skipped and schema 1 is taken.
        int draw = rng.nextInt(weights.stream().mapToInt(Integer::intValue).sum());
        int schema = 0;
        while (draw >= weights.get(schema)) {
            draw -= weights.get(schema++);
        }
        // The result is a copy, cut or padded with zeros to numberOfReels entries.
        return Arrays.copyOf(schemas[schema], numberOfReels);
    }

    public static void performReplacement(byte[][] visibleWindow, byte[] replacement, int blankSymbolIndex) {
        for (int r = 0; r < visibleWindow.length; r++) {
            for (int s = 0; s < visibleWindow[r].length; s++) {
                if (visibleWindow[r][s] == blankSymbolIndex) {
                    visibleWindow[r][s] = replacement[r];
                }
            }
        }
    }
}
