package com.h5g.math.util.beans.outcome;

// Anything a spin reports; the game server reads the fields of each kind.
public abstract class Outcome {
}
