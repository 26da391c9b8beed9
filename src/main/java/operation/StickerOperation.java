/*
 * Records one change to a text sticker as two snapshots of six look fields: begin() must run
 * before the edit and end() after it. Only after both can isEmpty decide whether the operation is
 * worth keeping, which OperationManager.record relies on. undo() applies the earlier snapshot back
 * through the sticker's setLook.
 */
package operation;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.Objects;

/**
 * One change of a text sticker's look: begin() notes the look before the change, end() after it;
 * undo() puts the look from before back.
 */
public class StickerOperation {
    private final TextSticker sticker;
    /**
     * Both are null until begin() and end() run; each holds the look at that moment.
     */
    private State before, after;

    public StickerOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void begin() {
        before = new State(sticker);
    }

    public void end() {
        after = new State(sticker);
    }

    public void undo() {
        before.restore(sticker);
    }

    /** True when the change left the look as it was. */
    public boolean isEmpty() {
        // Two snapshots are equal when the config and font are equal (nulls match) and all four
        // colours match.
        return before.equals(after);
    }

    private static class State {
        final TextConfig textConfig;
        final FontEntity font;
        final int textColor, strokeColor, bgColor, shadowColor;

        /**
         * Takes the config and font as the sticker returns them; the four colours are copied as
         * plain ints.
         */
        State(TextSticker sticker) {
            textConfig = sticker.getTextConfig();
            font = sticker.getFontEntity();
            textColor = sticker.getTextColor();
            strokeColor = sticker.getStrokeColor();
            bgColor = sticker.getBgColor();
            shadowColor = sticker.getShadowColor();
        }

        void restore(TextSticker sticker) {
            // All six fields are set back in one setLook call.
            sticker.setLook(textConfig, font, textColor, strokeColor, bgColor, shadowColor);
        }

        @Override
        public boolean equals(Object o) {
            State s = (State) o;
            return Objects.equals(textConfig, s.textConfig) && Objects.equals(font, s.font) && textColor == s.textColor && strokeColor == s.strokeColor && bgColor == s.bgColor && shadowColor == s.shadowColor;
        }
    }
}
