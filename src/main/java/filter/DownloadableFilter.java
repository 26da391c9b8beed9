/*
 * Adds a file name to a filter and builds its download address from DownloadConfig.baseUrl,
 * "filter/" and that name.
 */
package filter;

import com.prisario.photoeditor.model.download.DownloadConfig;

/**
 * A filter whose lookup file does not ship with the app: the filter panel downloads it from the
 * download base before the filter can be chosen.
 */
public class DownloadableFilter extends CameraFilter {
    private final String file;

    public DownloadableFilter(String name, int ownThumb, int thumb, String file) {
        super(name, ownThumb, thumb);
        this.file = file;
    }

    public String getDownloadUrl() {
        // For example, file "vintage.png" gives baseUrl + "filter/vintage.png"; baseUrl is read on
        // every call.
        return DownloadConfig.baseUrl + "filter/" + file;
    }
}
