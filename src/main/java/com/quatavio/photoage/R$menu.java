/*
 * Holds the only menu resource ID, activity_main.
 */
package com.quatavio.photoage;

public final class R$menu {
    public static final int activity_main = 2131361792;
}
