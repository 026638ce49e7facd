/*
 * Integer ids that name data binding variables. The models below pass them to
 * ViewDataBinding.setVariable to choose which layout variable gets a value. Each variable name has
 * its own id, and setVariable returns false when the bound layout declares no variable with that
 * id.
 */
package com.nornenix.th;

public class BR {
  /**
   * In data binding, id 0 means all variables at once, so a change reported with it refreshes
   * every bound property.
   */
  public static final int _all = 0;

  public static final int colorTab = 2;

  public static final int countDowntime = 3;

  public static final int dataBrandsSort = 4;

  public static final int dataModel = 5;

  public static final int endPrice = 6;

  public static final int isShowInformation = 8;

  public static final int isShowResultText = 9;

  public static final int isVisble = 10;

  public static final int isVisblePromotion = 11;

  public static final int listener = 12;

  public static final int onClearText = 13;

  public static final int onClickBack = 14;

  public static final int onClickBanner = 15;

  public static final int onClickDataCallback = 16;

  public static final int onClickProduct = 19;

  public static final int onShow = 20;

  public static final int percent = 21;

  public static final int progress = 22;

  public static final int selectedCat = 23;

  public static final int showClose = 24;

  public static final int startPrice = 25;

  public static final int textBrand = 26;

  public static final int textColor = 27;

  public static final int textInput = 28;

  public static final int textSold = 29;

  public static final int textTitle = 30;

  public static final int visbleCheck = 31;

  public static final int visibleCancel = 34;
}
