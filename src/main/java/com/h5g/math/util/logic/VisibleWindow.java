package com.h5g.math.util.logic;

public class VisibleWindow {
    /**
     * Rows run down the strip from the stop and wrap: a stop of 4 on a 5-symbol strip shows
     * positions 4, 0 and 1.
     */
    public static byte[][] generateVisibleWindow(int[] stops, byte[][] strips, int numberOfReels, int numberOfStops) {
        byte[][] visibleWindow = new byte[numberOfReels][numberOfStops];
        for (int r = 0; r < numberOfReels; r++) {
            for (int s = 0; s < numberOfStops; s++) {
                visibleWindow[r][s] = strips[r][(stops[r] + s) % strips[r].length];
            }
        }
        return visibleWindow;
    }

    // Bonus locks: -1 is a free cell, and a lock never disappears. A visible symbol of the sequence
    // locks the next one, the last staying as it is.
    public static void lockAndUpgradeSymbols(byte[][] visibleWindow, byte[][] locks, byte[] sequence) {
        for (int r = 0; r < visibleWindow.length; r++) {
            for (int s = 0; s < visibleWindow[r].length; s++) {
                // The lock goes in first, so a locked cell is checked against the sequence as its
                // locked symbol and upgrades again.
                if (locks[r][s] != -1) {
                    visibleWindow[r][s] = locks[r][s];
                }
                // When a symbol appears twice in the sequence, the later one sets the lock.
                for (int i = 0; i < sequence.length; i++) {
                    if (visibleWindow[r][s] == sequence[i]) {
                        locks[r][s] = sequence[Math.min(i + 1, sequence.length - 1)];
                    }
                }
            }
        }
    }
}
