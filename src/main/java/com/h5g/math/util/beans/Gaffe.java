package com.h5g.math.util.beans;

// Forced results of a spin, sent by the game server for tests.
public class Gaffe {
    /**
     * One stop for each reel of the base spin, used as given.
     */
    private int[] stops;
    // The stops of bonus spin i; spins past its end are random.
    private int[][] bonusStops;
    // Null when the replacement is drawn.
    private byte[] replacement;

    public int[] getStops() {
        return stops;
    }

    public int[][] getBonusStops() {
        return bonusStops;
    }

    public byte[] getReplacement() {
        return replacement;
    }
}
