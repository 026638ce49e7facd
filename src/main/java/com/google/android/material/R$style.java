/*
 * Holds int constants that each identify one style resource: a theme, a widget style or a text
 * appearance. Code can name a style by constant rather than by string. The class has no methods or
 * state beyond these static final fields. Each value is a compile-time constant, so code built
 * against an older value keeps that old number until it is rebuilt.
 */
package com.google.android.material;

public final class R$style
{
    /**
     * A theme-level style, unlike the widget styles that follow, each of which targets one kind of
     * view.
     */
    public static final int Theme_Design_Light_BottomSheetDialog = 2131952140;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131952258;
    public static final int Widget_Design_AppBarLayout = 2131952324;
    public static final int Widget_Design_BottomNavigationView = 2131952325;
    public static final int Widget_Design_BottomSheet_Modal = 2131952326;
    public static final int Widget_Design_CollapsingToolbar = 2131952327;
    public static final int Widget_Design_TextInputEditText = 2131952333;
    public static final int Widget_Design_TextInputLayout = 2131952334;
    public static final int Widget_MaterialComponents_Button = 2131952355;
    public static final int Widget_MaterialComponents_Chip_Action = 2131952369;
    public static final int Widget_MaterialComponents_ChipGroup = 2131952373;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2131952379;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2131952380;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2131952387;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2131952388;
    public static final int Widget_MaterialComponents_Slider = 2131952417;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 2131952439;
    public static final int Widget_MaterialComponents_Toolbar = 2131952444;
    public static final int Widget_MaterialComponents_Tooltip = 2131952448;
    /**
     * Text appearance styles set only text attributes such as size and colour, not a widget's
     * whole look.
     */
    public static final int TextAppearance_AppCompat_Caption = 2131952028;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131952082;
    public static final int TextAppearance_MaterialComponents_Badge = 2131952093;
}
