/*
 * Integer IDs for the two array resources in this package's resource table; like the other ID
 * classes, their values are inlined where read.
 */
package com.quatavio.photoage;

public final class R$array {
    public static final int UMageList = 2131296256;
    public static final int UMgenderList = 2131296257;
}
