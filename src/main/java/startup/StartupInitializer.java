/*
 * Creates the main-thread handler before other startup work.
 */
package startup;

import com.lb.library.MainHandler;

/**
 * What must exist before App's startup worker runs, set up on the main thread.
 */
public class StartupInitializer {

    /**
     * Creates the main-thread handler that the workers post their results to.
     */
    public static void init() {
        // Called only for getInstance's side effect; the result is discarded.
        MainHandler.getInstance();
    }
}
