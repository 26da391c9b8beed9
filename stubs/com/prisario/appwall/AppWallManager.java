// Stand-in for the app wall library (cross-promotion of other apps; not served here). Plain: no apps,
// a gift count of 0, its data never changes, and showing the wall does nothing.
package com.prisario.appwall;

import android.app.Activity;

public class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public int getGiftCount() {
        return 0;
    }

    public void addDataChangedListener(AppWallData.DataChangedListener listener) {
    }

    public void removeDataChangedListener(AppWallData.DataChangedListener listener) {
    }

    public void showAppWall(Activity activity) {
    }
}
