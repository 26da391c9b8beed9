/*
 * Pins the generated SelectView styleable indices to 0 through 5 in the order given above, so
 * reordering the attributes in the styleable declaration fails this test instead of quietly giving
 * the view the wrong values.
 */
package com.prisario.cameratab.views;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import camera.pro.video.beauty.camera.R;

public class SelectViewAttrsTest {

    /** SelectView.init reads by number: 0 text colour, 1 selected colour, 2 size, 3 title, 4 long-line step, 5 unit. */
    @Test
    public void styleableIndicesMatchWhatSelectViewReads() {
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5}, new int[]{
                R.styleable.SelectView_selectTextColor, R.styleable.SelectView_selectTextSelectColor,
                R.styleable.SelectView_selectTextSize, R.styleable.SelectView_selectTitle,
                R.styleable.SelectView_selectUnitLongLine, R.styleable.SelectView_selectUnit});
    }
}
