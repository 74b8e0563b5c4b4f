package com.h5g.math;

import com.h5g.math.util.beans.context.Context;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Gson fills the fields from the game configuration; initializeEngine runs after that and before
 * any spin.
 */
public abstract class SlotEngine {
    // The type of each symbol index: 1 is a wild, 0 a plain symbol, other values mark scatters.
    private int[] symbols;
    private int numberOfReels;
    // Visible rows on each reel.
    private int numberOfStops;
    private int maxOfAKind;
    /**
     * Indexed by reel, then by position on the strip.
     */
    private byte[][] reelStrips;
    private byte[][] bonusReelStrips;
    // For each line, the row on each reel.
    private byte[][] paylines;
    // Transient, so the configuration loader leaves it alone.
    private transient Random rng = new SecureRandom();

    public abstract void initializeEngine();

    public abstract EngineResponse doSpin(EngineRequest engineRequest);

    /**
     * One context for each player, kept between spins.
     */
    public abstract Context createContext();

    public int[] getSymbols() {
        return symbols;
    }

    public int getNumberOfReels() {
        return numberOfReels;
    }

    public int getNumberOfStops() {
        return numberOfStops;
    }

    public int getMaxOfAKind() {
        return maxOfAKind;
    }

    public byte[][] getReelStrips() {
        return reelStrips;
    }

    public byte[][] getBonusReelStrips() {
        return bonusReelStrips;
    }

    public byte[][] getPaylines() {
        return paylines;
    }

    public Random getRng() {
        return rng;
    }
}
