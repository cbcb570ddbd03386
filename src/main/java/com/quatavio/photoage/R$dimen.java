/*
 * IDs of three padding dimensions; small, medium and large take consecutive IDs in that order,
 * from 2131099648 to 2131099650.
 */
package com.quatavio.photoage;

public final class R$dimen {
    public static final int padding_large = 2131099650;
    public static final int padding_medium = 2131099649;
    public static final int padding_small = 2131099648;
}
