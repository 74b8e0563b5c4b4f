package com.h5g.math.util.beans.context;

// What the game server keeps for a player between spins.
public abstract class Context {
    /**
     * Starts New; Memory sets Updated when the matrix changes.
     */
    private State state = State.New;
    // True when no feature is left to play.
    private boolean isFinal;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }
}
