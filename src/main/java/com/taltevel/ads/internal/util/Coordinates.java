package com.taltevel.ads.internal.util;

import android.util.Pair;

/**
 * A location: latitude first, longitude second.
 */
public class Coordinates extends Pair<Double, Double> {

    public Coordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
