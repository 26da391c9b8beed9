/*
 * Sticker backed by a fixed bitmap, drawn at its natural size in its own box. Also decodes the
 * paths that the sticker lists hand out.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

/**
 * A picture sticker.
 */
public class BitmapSticker extends Sticker {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture at path: a file, or one of the app's drawables by its address; null if none. */
    public static Bitmap decode(Context context, String path) {
        Uri uri = Uri.parse(path);
        if ("android.resource".equals(uri.getScheme())) {
            // The address's last segment must be the numeric resource id, as DefaultStickers
            // builds it; a named form such as drawable/x throws NumberFormatException.
            return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.getLastPathSegment()));
        }
        // Any other path is read as a file; BitmapFactory gives null when it cannot decode it.
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
