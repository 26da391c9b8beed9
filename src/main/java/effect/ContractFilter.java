/*
 * Builds the Contract filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Contract" of the sky set.
 */
public class ContractFilter extends CameraFilter {

    public ContractFilter(Context context, int thumb) {
        super("Contract", R.drawable.filter_thumb_sky9, thumb);
    }
}
