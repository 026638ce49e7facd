/*
 * Exposes one integer color resource id constant.
 */
package com.solrodex.fliptimerviewlibrary;

public final class R$color {
  public static final int transparent = 2131100340;
}
