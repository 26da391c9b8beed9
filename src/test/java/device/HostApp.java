package device;

import com.prisario.cameratab.App;

/**
 * The program's App on a host whose cameras are there before the program starts, as on a
 * device: App.onCreate lists them.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        CameraRig.register(this);
        super.onCreate();
    }
}
