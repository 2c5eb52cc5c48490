/*
 * Declares the name of an app-defined permission as a string constant under Manifest.permission.
 */
package com.taltevio.neaol;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION =
                "com.taltevio.neaol.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
