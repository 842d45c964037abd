/*
 * Supplies drawables, strings, string arrays and integer ids by name. Drawables go through a
 * lazily created singleton that holds a Context, while strings and ids are read by reflection from
 * public static fields of the String_List and Id_List classes. Every lookup logs its failure and
 * returns null, an empty string or 0 instead of throwing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ImageLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;

public final class ResourceLoader
{

    private ResourceLoader(Context context)
    {
        mContext = context;
        // Resolves to <app files dir>/fentenix/, ending in a separator.
        basePath = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(File.separator).append("fentenix").append(File.separator).toString();
    }

    /**
     * Synchronized so concurrent first calls build one instance. Only the first caller's Context
     * is kept, and later arguments are ignored.
     */
    public static synchronized ResourceLoader getInstance(Context context)
    {
        if(INSTANCE == null)
            INSTANCE = new ResourceLoader(context);
        return INSTANCE;
    }

    /**
     * Same as getInstance.
     */
    public static ResourceLoader init(Context context)
    {
        return getInstance(context);
    }

    public final Drawable getDrawable(String name)
    {
        Drawable drawable = null;
        try
        {
            // Debug builds read assets fentenix/<name>.png, others go through ImageLoader. Either
            // failure returns null.
            if(PublishMode.DEBUG_MODE)
                drawable = getInstance(mContext).loadAssetDrawable(name);
            else
                drawable = ImageLoader.getInstance(mContext).loadDrawable(name);
        }
        catch(Exception exception)
        {
            Logger.error((new StringBuilder("not found drawable ")).append(name).toString());
        }
        return drawable;
    }

    public final Drawable loadAssetDrawable(String name)
    {
        try
        {
            InputStream inputStream;
            // The asset name passed as source name only labels the drawable. A missing asset
            // throws here and yields null.
            Drawable drawable = Drawable.createFromStream(inputStream = mContext.getAssets().open((new StringBuilder("fentenix/")).append(name).append(".png").toString()), name);
            inputStream.close();
            return drawable;
        }
        catch(Exception exception)
        {
            Logger.error(exception.toString());
            return null;
        }
    }

    public static String[] getStringArray(String name)
    {
        try
        {
            Field field = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List").getField(name);
            // For a static field, Field.get ignores its argument. A field whose value is not a
            // String[] fails the cast, is caught, and returns null.
            return (String[])field.get(field.getName());
        }
        catch(Exception ex)
        {
            Logger.error((new StringBuilder("not fount string: ")).append(name).toString());
            return null;
        }
    }

    // Replaces the placeholders %1$s, %2$s, ... in order with the given arguments
    public static String getString(String name, Object... args)
    {
        try
        {
            Field field = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List").getField(name);
            // The field's value is converted with toString, so non-String constants also work.
            String s = field.get(field.getName()).toString();
            // With no arguments the text is returned unchanged, placeholders included.
            if(args != null && args.length > 0)
            {
                int idx = 1;
                int count = args.length;
                // Example: "%1$s of %2$s" with ("3","5") gives "3 of 5". The check only sees
                // single-digit indexes, and arguments are quoted before replaceFirst, so '$' and '\'
                // in them stay literal.
                for(; s.matches("(\n|.)*%\\d\\$s(\n|.)*") && idx <= count; s = s.replaceFirst((new StringBuilder("%")).append(idx).append("\\$s").toString(), Matcher.quoteReplacement(args[idx - 1].toString())), idx++) {}
            }
            return s;
        }
        catch(Exception ex)
        {
            Logger.error((new StringBuilder("not fount string: ")).append(name).toString());
            return "";
        }
    }


    public static int getId(String name)
    {
        try
        {
            Field field = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List").getField(name);
            // Parses the value's string form, so an int field or a numeric String both work. A
            // missing or non-numeric field gives 0.
            return Integer.parseInt(field.get(field.getName()).toString());
        }
        catch(Exception ex)
        {
            Logger.error((new StringBuilder("not fount id: ")).append(name).toString());
            return 0;
        }
    }

    /**
     * Context used for asset access and handed to ImageLoader.
     */
    private Context mContext;
    /**
     * Shared singleton, created on first getInstance call.
     */
    private static ResourceLoader INSTANCE;

    private String basePath = "";
}
