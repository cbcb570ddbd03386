/*
 * Integer IDs of the three styles: AppTheme at 2131230720, then ThemeActivity and
 * AnimationActivity.
 */
package com.quatavio.photoage;

public final class R$style {
    public static final int AnimationActivity = 2131230722;
    public static final int AppTheme = 2131230720;
    public static final int ThemeActivity = 2131230721;
}
