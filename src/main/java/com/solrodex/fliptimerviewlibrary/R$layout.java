/*
 * Exposes two integer layout resource id constants for the clock views.
 */
package com.solrodex.fliptimerviewlibrary;

public final class R$layout {
  public static final int view_countdown_clock_digit = 2131558759;

  public static final int view_simple_clock = 2131558815;
}
