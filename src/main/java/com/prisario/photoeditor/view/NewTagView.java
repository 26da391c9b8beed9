/*
 * Custom view drawing a pill whose corner radius is half its height. The label text is scaled to
 * 60% of the height and centred.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import camera.pro.video.beauty.camera.R;

/**
 * The "NEW" mark on a resource group that came to the shop lately: the word on a red round-cornered
 * label.
 */
public class NewTagView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = context.getString(R.string.shop_new_tag);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(0xFFFF3B30);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() * 0.6f);
        // Ascent is negative and descent positive, so subtracting their half-sum centres the
        // glyphs. With ascent -10 and descent 3, the baseline sits 3.5 px below the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
