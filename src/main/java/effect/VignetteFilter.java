/*
 * Keeps a vignette strength in a CameraFilter named Vignette, passing 0 for both ids.
 */
package effect;

import filter.CameraFilter;

/**
 * Darkens the picture's edges; the vignette slider sets its strength (0..100).
 */
public class VignetteFilter extends CameraFilter {
    private int vignette;

    public VignetteFilter(int vignette) {
        super("Vignette", 0, 0);
        this.vignette = vignette;
    }

    /**
     * Lets a caller retune an existing vignette without building a new filter, which is why the
     * field is not final.
     */
    public void setVignetteParameter(int vignette) {
        this.vignette = vignette;
    }
}
