/*
 * Integer IDs of the app's animation resources. As static final int constants, their values are
 * inlined into the code that reads them, so callers must be recompiled whenever these change.
 */
package com.quatavio.photoage;

public final class R$anim {
    public static final int anim_enter = 2130968576;
    public static final int anim_exit = 2130968577;
    public static final int back_enter = 2130968578;
    public static final int back_exit = 2130968579;
    public static final int in_from_down = 2130968580;
    public static final int loading = 2130968581;
    public static final int out_to_up = 2130968582;
}
