/*
 * Holds one permission-name string constant inside a nested static class.
 */
package com.EldeRa;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "permission.C2D_MESSAGE";
    }
}
