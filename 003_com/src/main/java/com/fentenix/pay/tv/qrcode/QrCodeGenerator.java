/*
 * Renders a string as a black-and-white QR bitmap with high error correction and no margin. It
 * then draws a given image, scaled, into a centered square one eighth of the size. Results are
 * cached per contents string in a static map until clearCache is called, so a later call with the
 * same contents returns the stored bitmap whatever size or image is passed.
 */
package com.fentenix.pay.tv.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成
 */
public final class QrCodeGenerator {

    /**
     * Keyed by the contents string only.
     */
    private static Map cache = new HashMap();

    /**
     * 创建二维码
     * @param contents 二维码内容
     * @param size 二维码大小
     * @param bitmap 绘制在二维码中间的图片
     * @return bitmap
     */
    public static Bitmap createQrBitmap(String contents, int size, Bitmap bitmap) throws WriterException {
        BitMatrix result;
        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hashtable.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        result = writer.encode(contents, BarcodeFormat.QR_CODE, size, size, hashtable);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (result.get(x, y)) {
                    // Set modules become opaque black and the rest opaque white, stored row by row
                    // at y * width + x.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, width, 0, 0, width, height);

        // When these contents were rendered before, the stored bitmap is returned and the one just
        // built is discarded.
        if (cache.get(contents) != null) {
            return  (Bitmap) cache.get(contents);
        }

        int screenWidth = size;
        Bitmap bittt = bitmap;
        Bitmap bitmapMap = b;
        // For example, size 400 gives a 50-pixel square from (175,175) to (225,225).
        int tw = screenWidth / 8;
        int pl = (screenWidth - tw) / 2;
        int pf = pl + tw;
        Rect m = new Rect(pl, pl, pf, pf);
        Canvas canvas = new Canvas(bitmapMap);
        Rect srcRect = new Rect(0, 0, tw, tw);
        // A null source rect scales the whole image into the center square, drawn onto the QR
        // bitmap itself.
        canvas.drawBitmap(bittt, null, m, null);

        cache.put(contents, bitmapMap);

        return bitmapMap;
    }

    public static void clearCache() {
        cache.clear();
    }

}
