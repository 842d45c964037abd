package com.bramelio.plugin.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the padding out of a compiled nine-patch chunk (Bitmap.getNinePatchChunk): a flag byte,
 * the x-div, y-div and colour counts, two skipped offsets, then the padding as left, right, top,
 * bottom, in native byte order.
 */
public final class NinePatchChunk {

    public final Rect padding = new Rect();

    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        buffer.get(); // wasDeserialized
        buffer.get(); // numXDivs
        buffer.get(); // numYDivs
        buffer.get(); // numColors
        buffer.getInt(); // xDivs offset
        buffer.getInt(); // yDivs offset
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        return chunk;
    }
}
