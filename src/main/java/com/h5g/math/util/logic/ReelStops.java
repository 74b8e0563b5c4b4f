/*
 * Chooses reel stop positions, either uniformly at random on each strip or as a gaffe names them.
 */
package com.h5g.math.util.logic;

import com.h5g.math.util.beans.Gaffe;

import java.util.Random;

public class ReelStops {
    public static int[] randomStops(Random rng, int numberOfReels, byte[][] strips) {
        int[] stops = new int[numberOfReels];
        for (int r = 0; r < numberOfReels; r++) {
            // Each stop lies in 0 to the strip length minus 1, so every strip position is equally
            // likely.
            stops[r] = rng.nextInt(strips[r].length);
        }
        return stops;
    }

    public static int[] gaffeBaseStops(Gaffe gaffe, byte[][] strips) {
        // The gaffe's stops are returned as they are given.
        return gaffe.getStops();
    }

    // Bonus spins the gaffe names nothing for are random.
    public static int[] gaffeBonusStops(Gaffe gaffe, byte[][] strips, int i, Random rng, int numberOfReels) {
        int[][] bonusStops = gaffe.getBonusStops();
        // Example: with bonusStops [[0,0,0]], bonus spin 0 takes [0,0,0] and bonus spin 1 draws
        // random stops; a null array makes every bonus spin random.
        return bonusStops != null && i < bonusStops.length ? bonusStops[i] : randomStops(rng, numberOfReels, strips);
    }
}
