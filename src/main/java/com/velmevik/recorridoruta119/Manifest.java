/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.velmevik.recorridoruta119;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velmevik.recorrido119.permission.C2D_MESSAGE";
    }
}
