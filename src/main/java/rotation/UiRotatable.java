/*
 * Turns a view to a given angle, either at once or by a 200 ms animation taking the shorter
 * direction.
 */
package rotation;

import android.view.View;

/**
 * A view that turns its content to follow the device orientation.
 */
public interface UiRotatable {
    /**
     * rotation in degrees; animation turns it the shorter way round instead of jumping.
     */
    void uiRotate(int rotation, boolean animation);

    /** The views' own turn: the whole view to the rotation, animated the shorter way round. */
    static void rotate(View view, int rotation, boolean animation) {
        // Stopping any running turn first means getRotation below reads where the view actually
        // stands.
        view.animate().cancel();
        if (animation) {
            // The shorter way round: from 0 to 270 turns by -90.
            float delta = rotation - view.getRotation();
            // Adding 540 keeps the operand positive, since Java's % keeps a negative sign; the
            // result lies in [-180, 180), e.g. -270 becomes 90.
            delta = ((delta % 360) + 540) % 360 - 180;
            view.animate().rotationBy(delta).setDuration(200).start();
        } else {
            view.setRotation(rotation);
        }
    }
}
