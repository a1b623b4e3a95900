/*
 * Holds one constant, the full name string of the package's C2D_MESSAGE permission.
 */
package com.example.cleanerforwhatsapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.cleanerforwhatsapp.permission.C2D_MESSAGE";
    }
}
