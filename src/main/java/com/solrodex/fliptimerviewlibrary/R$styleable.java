/*
 * Styleable attribute tables for two custom views. Each int[] lists attribute ids, filled in the
 * static block. Each int constant is an index into one of those arrays, for use with the array
 * returned by obtainStyledAttributes.
 */
package com.solrodex.fliptimerviewlibrary;

public final class R$styleable {
  /**
   * Holds one attribute id, so its only valid index is AlignedTextView_alignment, which is 0.
   */
  public static final int[] AlignedTextView;

  public static final int AlignedTextView_alignment = 0;

  /**
   * The CountDownClock_ indexes run from 0 to 16, one per entry in the 17-element CountDownClock
   * array. For example, CountDownClock_digitTextSize, which is 9, selects the tenth id in that
   * array.
   */
  public static final int CountDownClock_almostFinishedCallbackTimeInSeconds = 0;

  public static final int CountDownClock_animationDuration = 1;

  public static final int CountDownClock_countdownTickInterval = 2;

  public static final int CountDownClock_daySuffixText = 3;

  public static final int CountDownClock_digitBottomDrawable = 4;

  public static final int CountDownClock_digitDividerColor = 5;

  public static final int CountDownClock_digitPadding = 6;

  public static final int CountDownClock_digitSplitterColor = 7;

  public static final int CountDownClock_digitTextColor = 8;

  public static final int CountDownClock_digitTextSize = 9;

  public static final int CountDownClock_digitTopDrawable = 10;

  public static final int CountDownClock_digitWidth = 11;

  public static final int CountDownClock_displayHourOnly = 12;

  public static final int CountDownClock_halfDigitHeight = 13;

  public static final int CountDownClock_resetSymbol = 14;

  public static final int CountDownClock_splitterPadding = 15;

  public static final int CountDownClock_suffixText = 16;

  public static final int[] CountDownClock;

  static {
    AlignedTextView = new int[] { 2130968634 };
    CountDownClock = new int[] { 2130968636, 2130968645, 2130968942, 2130968969, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969021, 2130969140, 2130969551, 2130969603, 2130969658 };
  }
}
