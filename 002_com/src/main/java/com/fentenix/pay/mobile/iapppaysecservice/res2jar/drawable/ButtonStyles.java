/*
 * Builds button backgrounds in code as StateListDrawables. Most factories make two rounded,
 * stroked GradientDrawables, a normal one and a highlighted one. They are usually three-stop
 * top-to-bottom gradients, and the pair is handed to createStateList, which assigns the focused or
 * pressed combinations to the second and every other state to the first. Other factories feed
 * createStateList with drawables from BackgroundDrawables or ResourceUtils, and two build their
 * own state lists. Corner radii pass 5 through CommonUtils.dipToPx, while stroke widths go to
 * setStroke as raw pixel values.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public final class ButtonStyles
{
  /**
   * The normal state is a flat white fill with a light grey 1px border; only the highlighted state
   * gets the yellow-to-orange gradient, so the button turns from white to orange when focused or
   * pressed.
   */
  public static StateListDrawable whiteButton(Context paramContext)
  {
    int i = Color.parseColor("#ffc800");
    int j = Color.parseColor("#ffb300");
    int k = Color.parseColor("#ff9d00");

    int l = Color.parseColor("#d3d3d3");
    int i1 = Color.parseColor("#ffffff");

    GradientDrawable localGradientDrawable1 = new GradientDrawable();
    localGradientDrawable1.setShape(0);

    int i2 = 5;
    // Only the radius is scaled from dip; the stroke width passed to setStroke stays 1 pixel on
    // every screen density.
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i2));
    localGradientDrawable1.setStroke(1, l);
    localGradientDrawable1.setColor(i1);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { i, j, k };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i3 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i3));
    localGradientDrawable2.setStroke(1, l);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * The normal state takes the darker gradient with a 2px #dbbb84 border, and the highlighted
   * state the paler gradient with a 1px #d7b475 border, so the outline thins when highlighted.
   */
  public static StateListDrawable yellowButton(Context paramContext)
  {
    int i = Color.parseColor("#fdd997");
    int j = Color.parseColor("#f9c154");
    int k = Color.parseColor("#f6ad25");

    int l = Color.parseColor("#fef5e5");
    int i1 = Color.parseColor("#fbdaa2");
    int i2 = Color.parseColor("#f8b94f");

    int i3 = Color.parseColor("#dbbb84");
    int i4 = Color.parseColor("#d7b475");

    int[] arrayOfInt1 = { i, j, k };
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt1);

    localGradientDrawable1.setShape(0);

    int i5 = 5;
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i5));
    localGradientDrawable1.setStroke(2, i3);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { l, i1, i2 };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i6 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i6));
    localGradientDrawable2.setStroke(1, i4);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * Both states share the #b2b1b1 border; the highlighted gradient begins at #d9d9d9, the normal
   * gradient's last stop, so the whole button shifts darker when highlighted.
   */
  public static StateListDrawable greyButton(Context paramContext)
  {
    int i = Color.parseColor("#fbfbfb");
    int j = Color.parseColor("#eaeaea");
    int k = Color.parseColor("#d9d9d9");

    int l = Color.parseColor("#d9d9d9");
    int i1 = Color.parseColor("#d1cfcf");
    int i2 = Color.parseColor("#c7c7c7");

    int i3 = Color.parseColor("#b2b1b1");

    int[] arrayOfInt1 = { i, j, k };
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt1);

    localGradientDrawable1.setShape(0);
    int i4 = 5;
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i4));
    localGradientDrawable1.setStroke(1, i3);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { l, i1, i2 };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i5 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i5));
    localGradientDrawable2.setStroke(1, i3);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * Its normal gradient uses the same three colors as yellowButton's highlighted gradient, and
   * both states keep one #d7b475 1px border, so only the fill changes.
   */
  public static StateListDrawable amberButton(Context paramContext)
  {
    int i = Color.parseColor("#fef5e5");
    int j = Color.parseColor("#fbdaa2");
    int k = Color.parseColor("#f8b94f");

    int l = Color.parseColor("#f8e4bb");
    int i1 = Color.parseColor("#f0cf8d");

    int i2 = Color.parseColor("#e6bd6b");
    int i3 = Color.parseColor("#d7b475");

    int[] arrayOfInt1 = { i, j, k };
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt1);

    localGradientDrawable1.setShape(0);

    int i4 = 5;
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i4));
    localGradientDrawable1.setStroke(1, i3);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { l, i1, i2 };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i5 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i5));
    localGradientDrawable2.setStroke(1, i3);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * The normal state is bordered in #2B91D5, the same blue as its last gradient stop, while the
   * highlighted state takes the tan #d7b475 border that yellowButton and amberButton also use.
   */
  public static StateListDrawable blueButton(Context paramContext)
  {
    int i = Color.parseColor("#B8DAF1");
    int j = Color.parseColor("#72B6E3");
    int k = Color.parseColor("#2B91D5");

    int l = Color.parseColor("#AAD3EE");
    int i1 = Color.parseColor("#64AEE0");

    int i2 = Color.parseColor("#55A7DD");
    int i3 = Color.parseColor("#d7b475");

    int i4 = Color.parseColor("#2B91D5");

    int[] arrayOfInt1 = { i, j, k };
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt1);

    localGradientDrawable1.setShape(0);
    int i5 = 5;
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i5));
    localGradientDrawable1.setStroke(1, i4);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { l, i1, i2 };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i6 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i6));
    localGradientDrawable2.setStroke(1, i3);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * Both states use the same 2px #c7d2d6 border, so only the fill changes; in the highlighted
   * gradient the middle stop #84b9c1 is darker than the end stop #9cd5dd.
   */
  public static StateListDrawable lightBlueButton(Context paramContext)
  {
    int i = Color.parseColor("#e2eff5");
    int j = Color.parseColor("#cbe3f2");
    int k = Color.parseColor("#b1d1ea");

    int l = Color.parseColor("#c3f1f8");
    int i1 = Color.parseColor("#84b9c1");
    int i2 = Color.parseColor("#9cd5dd");

    int i3 = Color.parseColor("#c7d2d6");

    int[] arrayOfInt1 = { i, j, k };
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt1);

    localGradientDrawable1.setShape(0);
    int i4 = 5;
    localGradientDrawable1.setCornerRadius(CommonUtils.dipToPx(paramContext, i4));
    localGradientDrawable1.setStroke(2, i3);

    Context localContext = paramContext;
    int[] arrayOfInt2 = { l, i1, i2 };
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt2);

    localGradientDrawable2.setShape(0);

    int i5 = 5;
    localGradientDrawable2.setCornerRadius(CommonUtils.dipToPx(localContext, i5));
    localGradientDrawable2.setStroke(2, i3);

    return createStateList(localGradientDrawable1, localGradientDrawable2);
  }

  /**
   * Both states are filled by BackgroundDrawables.defaultBackground, called once for each state.
   */
  public static StateListDrawable imageButton(Context paramContext)
  {
    Drawable localDrawable1 = BackgroundDrawables.defaultBackground(paramContext);
    Drawable localDrawable2 = BackgroundDrawables.defaultBackground(paramContext);
    return createStateList(localDrawable1, localDrawable2);
  }

  /**
   * Same as imageButton but takes both states from BackgroundDrawables.alternateBackground.
   */
  public static StateListDrawable imageButtonAlt(Context paramContext)
  {
    Drawable localDrawable1 = BackgroundDrawables.alternateBackground(paramContext);
    Drawable localDrawable2 = BackgroundDrawables.alternateBackground(paramContext);
    return createStateList(localDrawable1, localDrawable2);
  }

  /**
   * Takes no Context because it loads through ResourceUtils; pay_charge is the normal state and
   * pay_charge_on the highlighted one.
   */
  public static StateListDrawable chargeButton()
  {
    Drawable localDrawable1 = ResourceUtils.getDrawable("pay_charge");
    Drawable localDrawable2 = ResourceUtils.getDrawable("pay_charge_on");
    return createStateList(localDrawable1, localDrawable2);
  }

  /**
   * One ColorDrawable fills all four focused or pressed entries and no empty-set entry follows, so
   * a button in none of those states matches no entry in this list.
   */
  public static StateListDrawable orangeColorButton()
  {
    int i = Color.parseColor("#ff9200");
    ColorDrawable localColorDrawable = new ColorDrawable(i);

    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(new int[] { 16842910, 16842908 }, localColorDrawable);
    localStateListDrawable.addState(new int[] { 16842919, 16842910 }, localColorDrawable);
    localStateListDrawable.addState(new int[] { 16842908 }, localColorDrawable);
    localStateListDrawable.addState(new int[] { 16842919 }, localColorDrawable);

    return localStateListDrawable;
  }

  /**
   * Uses createStateList's entry order but loads pay_spr_on twice; since each ResourceHelper load
   * decodes anew, the focused entries and the pressed entries get separate Drawable objects.
   */
  public static StateListDrawable sprButton(Context paramContext)
  {
    StateListDrawable localStateListDrawable = new StateListDrawable();

    Drawable localDrawable1 = ResourceHelper.getInstance(paramContext).getDrawable("pay_spr");
    Drawable localDrawable2 = ResourceHelper.getInstance(paramContext).getDrawable("pay_spr_on");
    Drawable localDrawable3 = ResourceHelper.getInstance(paramContext).getDrawable("pay_spr_on");

    localStateListDrawable.addState(new int[] { 16842910, 16842908 }, localDrawable3);
    localStateListDrawable.addState(new int[] { 16842919, 16842910 }, localDrawable2);
    localStateListDrawable.addState(new int[] { 16842908 }, localDrawable3);
    localStateListDrawable.addState(new int[] { 16842919 }, localDrawable2);
    localStateListDrawable.addState(new int[] { 16842910 }, localDrawable1);
    localStateListDrawable.addState(new int[0], localDrawable1);

    return localStateListDrawable;
  }

  // Focused or pressed states use the second drawable, the rest the first
  public static StateListDrawable createStateList(Drawable paramDrawable1, Drawable paramDrawable2)
  {
    StateListDrawable localStateListDrawable = new StateListDrawable();
    // StateListDrawable uses the first entry whose states all match, so the combined entries come
    // before the single ones and the empty array, which matches any state, must stay last; moved
    // higher it would hide every entry after it.
    localStateListDrawable.addState(new int[] { 16842910, 16842908 }, paramDrawable2);
    localStateListDrawable.addState(new int[] { 16842919, 16842910 }, paramDrawable2);
    localStateListDrawable.addState(new int[] { 16842908 }, paramDrawable2);
    localStateListDrawable.addState(new int[] { 16842919 }, paramDrawable2);
    localStateListDrawable.addState(new int[] { 16842910 }, paramDrawable1);
    localStateListDrawable.addState(new int[0], paramDrawable1);

    return localStateListDrawable;
  }
}
