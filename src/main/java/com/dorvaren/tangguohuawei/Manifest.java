/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.dorvaren.tangguohuawei;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.dorvaren.tangguohuawei.permission.C2D_MESSAGE";
    }
}
