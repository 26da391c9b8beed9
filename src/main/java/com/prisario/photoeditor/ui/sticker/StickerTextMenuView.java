/*
 * Edits the current text sticker of a StickerView from a panel with a text field, a font page and
 * a colour page. Every action reads the sticker afresh through getCurrentTextSticker and does
 * nothing when there is none. Each colour change is wrapped in a Runnable and handed to
 * fontPage.setOperation with the sticker, and refreshData then pulls the sticker's values back
 * into the field, the font page and the four colour lists. Tab clicks attach or detach the font
 * page instead of hiding it, and leaving the window detaches it as well.
 */
package com.prisario.photoeditor.ui.sticker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ColorNoneAdapter;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

/**
 * The text tool's menu for the current text sticker: its words, a font page (presets and fonts)
 * and a colour page (text, outline, background and shadow colours). Colour changes are recorded for undo like the font page's.
 */
public class StickerTextMenuView extends FrameLayout implements View.OnClickListener {
    private final BaseActivity activity;
    private final StickerView stickerView;
    private final TextFontPagerItem fontPage;
    private final View colorPage;
    private final EditText editText;
    private final ColorPickerAdapter textColorAdapter;
    private final ColorNonePickerAdapter strokeColorAdapter;
    private final ColorNoneAdapter bgColorAdapter;
    private final ColorAdapter shadowColorAdapter;
    /** Whether the text / outline colour was taken from the picker rather than the palette. */
    private boolean textColorPicked, strokeColorPicked;
    /**
     * Set while refreshData writes the sticker's text into the field, so the watcher does not
     * write that text back to the sticker.
     */
    private boolean updatingText;
    /** Whether the font page is attached: it registers for font events on each attach, which may happen once. */
    private boolean fontShown;

    public StickerTextMenuView(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        View.inflate(activity, R.layout.sticker_text_menu, this);
        editText = findViewById(R.id.sticker_text_edit);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                // Empty text is not applied, so clearing the field leaves the sticker's last
                // words. The watcher also does nothing when no text sticker is current.
                if (!updatingText && sticker != null && s.length() > 0) {
                    sticker.setText(s.toString()).apply();
                    stickerView.invalidate();
                }
            }
        });
        findViewById(R.id.sticker_text_tab_font).setOnClickListener(this);
        findViewById(R.id.sticker_text_tab_color).setOnClickListener(this);
        colorPage = findViewById(R.id.sticker_text_color_page);
        // The font page is attached at once, because the font tab is the one first shown.
        // fontShown records this for onClick.
        fontPage = new TextFontPagerItem(activity, this, stickerView, true);
        fontPage.attachToParent((ViewGroup) findViewById(R.id.sticker_text_pages));
        fontShown = true;

        textColorAdapter = new ColorPickerAdapter(activity, new ColorPickerAdapter.SelectionListener() {
            public int getSelected() {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                return sticker == null ? 0 : sticker.getTextColor();
            }

            public boolean isPickerSelected() {
                return textColorPicked;
            }

            public void onSelect(int position, int color) {
                // Position 0 of the text list is the picker entry and opens the hue dialog. Every
                // other position applies its palette colour and clears textColorPicked.
                if (position == 0) {
                    pickColor(true);
                } else {
                    setTextColor(color, false);
                }
            }
        });
        strokeColorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.SelectionListener() {
            public int getSelected() {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                return sticker == null ? 0 : sticker.getStrokeColor();
            }

            public boolean isNoneHighlighted() {
                // A colour of 0 counts as none, so the none entry is highlighted. The background
                // list uses the same rule.
                return getSelected() == 0;
            }

            public boolean isPickerSelected() {
                return strokeColorPicked;
            }

            public void onSelect(int position, int color) {
                // In the outline list the picker entry is at position 1. Every other position goes
                // to setStrokeColor with its colour.
                if (position == 1) {
                    pickColor(false);
                } else {
                    setStrokeColor(color, false);
                }
            }
        });
        bgColorAdapter = new ColorNoneAdapter(activity, new ColorNoneAdapter.SelectionListener() {
            public int getSelected() {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                return sticker == null ? 0 : sticker.getBgColor();
            }

            public boolean isNoneHighlighted() {
                return getSelected() == 0;
            }

            public void onSelect(int position, final int color) {
                final TextSticker sticker = stickerView.getCurrentTextSticker();
                if (sticker == null) return;
                // Background colours go through setOperation like the other colours, but they have
                // no picker flag to update.
                fontPage.setOperation(sticker, new Runnable() {
                    public void run() {
                        sticker.setBgColor(color);
                    }
                });
                refreshData();
            }
        });
        // The shadow palette comes from the shadowColorsArray resource instead of an adapter
        // default.
        shadowColorAdapter = new ColorAdapter(activity, 1, getResources().getIntArray(R.array.shadowColorsArray), new ColorAdapter.SelectionListener() {
            public int getSelected() {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                return sticker == null ? 0 : sticker.getShadowColor();
            }

            public void onSelect(int position, final int color) {
                final TextSticker sticker = stickerView.getCurrentTextSticker();
                if (sticker == null) return;
                fontPage.setOperation(sticker, new Runnable() {
                    public void run() {
                        sticker.setShadowColor(color);
                    }
                });
                refreshData();
            }
        });
        // setList gives each of the four lists a horizontal layout.
        setList(R.id.sticker_text_colors, textColorAdapter);
        setList(R.id.sticker_text_stroke_colors, strokeColorAdapter);
        setList(R.id.sticker_text_bg_colors, bgColorAdapter);
        setList(R.id.sticker_text_shadow_colors, shadowColorAdapter);
    }

    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void setTextColor(final int color, boolean picked) {
        final TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null) return;
        // The flag is set before refreshData, so refreshChecked can tell whether to highlight the
        // picker entry or a palette entry.
        textColorPicked = picked;
        // The change is handed to setOperation instead of being applied directly, so it takes the
        // same path as font-page changes.
        fontPage.setOperation(sticker, new Runnable() {
            public void run() {
                sticker.setTextColor(color);
            }
        });
        refreshData();
    }

    private void setStrokeColor(final int color, boolean picked) {
        final TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null) return;
        strokeColorPicked = picked;
        fontPage.setOperation(sticker, new Runnable() {
            public void run() {
                sticker.setStrokeColor(color);
            }
        });
        refreshData();
    }

    /** A hue bar in a dialog; the picked full-strength colour becomes the text or outline colour. */
    private void pickColor(final boolean text) {
        final SeekBar hue = new SeekBar(activity);
        // Progress 0..359 is the hue in degrees, and saturation and value are fixed at 1. Hue 120
        // gives 0xFF00FF00.
        hue.setMax(359);
        new AlertDialog.Builder(activity)
                .setView(hue)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The hue is read only when OK is pressed, so moving the bar and then
                    // cancelling leaves the colours unchanged.
                    int color = Color.HSVToColor(new float[]{hue.getProgress(), 1f, 1f});
                    if (text) {
                        setTextColor(color, true);
                    } else {
                        setStrokeColor(color, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Puts the font (one chosen in the shop) onto the current text sticker, for undo like a tap in the font page. */
    public void useFont(FontEntity font) {
        fontPage.useFontEntity(font);
        // Follows the font change so the font page and the colour lists show the sticker as it now
        // is.
        refreshData();
    }

    /** Shows the current text sticker's words, preset, font and colours. */
    public void refreshData() {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        // The field is written only when its text differs. While the user types, each keystroke
        // has already set the sticker to the field's text, so the field is not reset and the
        // cursor stays where it is.
        if (sticker != null && !sticker.getText().equals(editText.getText().toString())) {
            updatingText = true;
            editText.setText(sticker.getText());
            updatingText = false;
        }
        fontPage.refreshData();
        textColorAdapter.refreshChecked();
        strokeColorAdapter.refreshChecked();
        bgColorAdapter.refreshChecked();
        shadowColorAdapter.refreshChecked();
    }

    @Override
    public void onClick(View v) {
        boolean font = v.getId() == R.id.sticker_text_tab_font;
        // Clicking the tab already shown returns early, so the font page is never attached twice
        // in a row.
        if (font == fontShown) return;
        fontShown = font;
        // Only the colour page is hidden; the font page is taken out of the view tree instead.
        colorPage.setVisibility(font ? View.GONE : View.VISIBLE);
        if (font) {
            fontPage.attachToParent((ViewGroup) findViewById(R.id.sticker_text_pages));
        } else {
            fontPage.detachFromParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing fontShown after detaching means a later click on the font tab attaches the page
        // again.
        fontPage.detachFromParent();
        fontShown = false;
        super.onDetachedFromWindow();
    }
}
