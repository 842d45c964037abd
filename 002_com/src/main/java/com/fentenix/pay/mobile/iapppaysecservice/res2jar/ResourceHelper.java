/*
 * Provides a lazily created singleton, bound to the first Context it receives, that loads
 * drawables from the app's "fentenix" assets and looks up strings, string arrays and ids by
 * reading public static fields of String_List and Id_List through reflection. Each lookup catches
 * every exception and falls back to null, an empty string or 0 rather than throwing. The static
 * lookups need no Context, while drawable loading depends on the stored one.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;

public final class ResourceHelper
{
  /**
   * Set only by the first getInstance call and never cleared, so it keeps the first Context for
   * the life of the process.
   */
  private static ResourceHelper instance = null;
  private Context context = null;
  private String basePath = "";

  private ResourceHelper(Context paramContext) {
    this.context = paramContext;
    // Example: with a files dir of /data/x/files, basePath is /data/x/files/fentenix/ on a "/"
    // separator.
    this.basePath = this.context.getFilesDir().getAbsolutePath() + File.separator + "fentenix" + File.separator;
  }

  /**
   * Synchronization keeps two threads from each building an instance. After the first call, the
   * context argument is ignored.
   */
  public static synchronized ResourceHelper getInstance(Context context)
  {
    if (instance == null) {
      instance = new ResourceHelper(context);
    }
    return instance;
  }

  public static void init(Context context) {
    getInstance(context);
  }

  public final String getBasePath() {
    return this.basePath;
  }

  public final Drawable getDrawable(String paramString)
  {
    Drawable localObject = null;
    try {
      // The constructor is private and only getInstance calls it, so this resolves to this same
      // object.
      ResourceHelper localResourceHelper = getInstance(this.context);
      localObject = localResourceHelper.loadDrawable(paramString);
    } catch (Exception localException) {
      new StringBuilder("not found drawable ").append(paramString).toString();
    }
    return localObject;
  }

  // Loads a png from the assets folder "fentenix"
  public final Drawable loadDrawable(String paramString)
  {
    try {
      // Example: "logo" opens fentenix/logo.png.
      InputStream localInputStream = this.context.getAssets().open(
        "fentenix/" + paramString + ".png");
      Drawable localObject = Drawable.createFromStream(localInputStream, paramString);
      localInputStream.close();
      return localObject;
    } catch (Exception localException) {
      localException.toString();
      return null;
    }
  }

  public static String[] getStringArray(String paramString)
  {
    String[] arrayOfString = null;
    try {
      Class localClass = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List");
      Field localField = localClass.getField(paramString);
      // The argument to Field.get is ignored for a static field, so this reads the static value. A
      // field that is not a String[] fails the cast and leaves null.
      arrayOfString = (String[])localField.get(localField.getName());
    } catch (Exception localException) {
      new StringBuilder("not fount string: ").append(paramString).toString();
    }
    return arrayOfString;
  }

  // Looks up a string constant and fills its %n$s placeholders in order
  public static String getString(String paramString, Object... paramArrayOfObject)
  {
    String str = "";
    try {
      Class localClass = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List");
      Field localField = localClass.getField(paramString);
      str = localField.get(localField.getName()).toString();
      // Arguments fill %1$s, %2$s, … in order. Example: "%1$s of %2$s" with ("3", "5") gives "3 of
      // 5". The loop stops once no placeholder is left, and extra arguments are ignored. A null
      // argument empties the whole result. A $ or \ in an argument is copied literally.
      if ((paramArrayOfObject != null) && (paramArrayOfObject.length > 0)) {
        int j = 1;
        int k = paramArrayOfObject.length;
        // The (\n|.)* parts let the test match across line breaks. The check finds only
        // single-digit indexes, so a placeholder such as %10$s never starts the loop.
        while ((str.matches("(\n|.)*%\\d\\$s(\n|.)*")) && (j <= k)) {
          str = str.replaceFirst("%" + j + "\\$s", Matcher.quoteReplacement(paramArrayOfObject[(j - 1)].toString()));
          j++;
        }
      }
    }
    catch (Exception localException) {
      new StringBuilder("not fount string: ").append(paramString).toString();
      str = "";
    }
    return str;
  }

  public static int getId(String paramString) {
    int i = 0;
    try {
      Class localClass = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List");
      Field localField = localClass.getField(paramString);
      // The value goes through toString before parsing, so the field may be numeric or a numeric
      // String. Example: "2131" gives 2131, and non-numeric text falls to the catch and yields 0.
      String str = localField.get(localField.getName()).toString();
      i = Integer.parseInt(str);
    } catch (Exception localException) {
      new StringBuilder("not fount id: ").append(paramString).toString();
    }
    return i;
  }
}
