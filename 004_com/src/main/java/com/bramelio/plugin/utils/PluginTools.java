/*
 * Static helpers for URL-style query strings, nine-patch images stored in assets, and a native
 * constant lookup. parseQuery walks the string once as a two-state machine, reading a name and
 * then a value, and hands each finished pair to putParam. buildQuery does the reverse, joining a
 * map back into name=value pairs separated by '&'. loadNinePatch decodes an asset bitmap and wraps
 * it with its embedded nine-patch chunk.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginTools {
    /**
     * Returns null for any pair with an empty name, such as "&x" or "=1". "a=1&b&c=x=y" gives
     * {a:"1", b:"", c:"x=y"}, because only the first '=' of a pair switches to value state. An
     * empty query also returns null, since the final putParam sees an empty name. A later
     * duplicate overwrites an earlier one, and only values are decoded, never names.
     */
    public static HashMap parseQuery(String query, boolean decode) {
        HashMap m = new HashMap();
        char[] chars = query.toCharArray();
        final int length = query.length() - 1;
        String name = null;
        StringBuilder buffer = new StringBuilder();
        boolean isNameState = true;

        for (int i = 0; i <= length; i++) {
            char c = chars[i];
            
            if (c == '&') {
                if (putParam(buffer, isNameState, name, m, decode)) {
                    buffer.setLength(0);
                    isNameState = true;
                } else {
                    return null;
                }
            } else if (isNameState) {
                if (c == '=') {
                    name = buffer.toString();
                    buffer.setLength(0);
                    isNameState = false;
                } else {
                    buffer.append(c);
                }
            } else {
                buffer.append(c);
            }
            
        }
        // The last pair has no trailing '&', so it is flushed here after the loop.
        if (putParam(buffer, isNameState, name, m, decode)) {
            return m;
        } else {
            return null;
        }
    }

    /**
     * Keys and values are cast to String, and only values are encoded. With sort and encode set,
     * {b:"2", a:"x y"} becomes "a=x+y&b=2". An empty map yields an empty string.
     */
    public static String buildQuery(Map m, boolean sort, boolean encode) {
        List<String> keys = new ArrayList<String>(m.keySet());
        StringBuilder b = new StringBuilder();
        String k = "";
        String v = "";
        if (sort) {
            Collections.sort(keys);
        }
        for (int i = 0; i < keys.size(); i++) {
            k = keys.get(i);
            v = (String) m.get(k);
            if (encode) {
                v = urlEncode(v);
            }
            if (i == keys.size() - 1) {
                b.append(k).append("=").append(v);
            } else {
                b.append(k).append("=").append(v).append("&");
            }
        }
        return b.toString();
    }

    private static boolean putParam(StringBuilder value, boolean isEmptyValue,
            String name, Map map, boolean decode) {
        // isEmptyValue is true when no '=' was seen, so the buffer holds the name and the value is
        // stored as the empty string.
        if (isEmptyValue) {
            name = value.toString();
            if (name.length() == 0) {
                return false;
            }
            map.put(name, "");
        } else {
            if (name.length() == 0) {
                return false;
            }
            if (decode) {
                map.put(name, urlDecode(value.toString()));
            } else {
                map.put(name, value.toString());
            }
        }
        return true;
    }

    private static String urlDecode(String s) {
        String ss = "";
        try {
            // An unsupported charset leaves the result as the empty string. A malformed percent
            // escape makes URLDecoder throw IllegalArgumentException, which is not caught here.
            ss = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return ss;
    }
    
    private static String urlEncode(String s) {
        String ss = "";
        try {
            ss = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return ss;
    }

	public static NinePatchDrawable loadNinePatch(Context context, String path) {
        AssetManager asset = context.getAssets();
        InputStream is = null;
        try {
            is = asset.open(path);
            // The padding comes from deserializing the same chunk the bitmap carries. An
            // IOException while opening gives null, and the stream is closed in finally either
            // way.
            Bitmap b = BitmapFactory.decodeStream(is);
            byte chunk[] = b.getNinePatchChunk();

            NinePatch.isNinePatchChunk(chunk);

            NinePatchDrawable ninePatch = new NinePatchDrawable(
                    context.getResources(), b, chunk, NinePatchChunk.deserialize(chunk).padding, null);

            return ninePatch;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

	/**
	 * Implemented in native code through JNI, so the matching native library must be loaded before
	 * the first call.
	 */
	public static native String getConstant(String key);
}
