// Stand-in for the app wall library's data (not served here). Plain: it holds no apps.
package com.prisario.appwall;

public class AppWallData {

    public interface DataChangedListener {
        void onDataChanged();
    }
}
