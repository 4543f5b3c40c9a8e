/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.talletec.codezillion.yangonbus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talletec.codezillion.yangonbus.permission.C2D_MESSAGE";
    }
}
