/*
 * Registers itself as the lifecycle callback of one Application and turns each callback into two
 * kinds of notice. A visible count goes up on start and down on stop and is sent to
 * VisibleListeners. An ActivityEvent carrying a state number is sent to ActivityEventListeners.
 * Created activities are kept in creation order and removed on destroy, which lets getTopActivity
 * walk back from the newest. init must run first: until then no callbacks arrive and the list
 * stays empty.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the lifecycle of every activity of the application: how many are visible, which one
 * is on top, and each lifecycle step for the listeners that ask for it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * These are the values listed for ActivityEvent.getState; they are private, so listeners
     * compare against the plain numbers.
     */
    private static final int CREATED = 1;
    private static final int STARTED = 2;
    private static final int RESUMED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int DESTROYED = 6;

    private static final ActivityTracker instance = new ActivityTracker();

    private Application application;
    /**
     * Volatile, so a flag set on one thread is seen by readers on others; the tracker only stores
     * it and never acts on it.
     */
    private volatile boolean dataLoaded;
    /**
     * Number of activities started and not yet stopped. It changes only through setVisibleCount,
     * so listeners hear of every change.
     */
    private int visibleCount;
    /**
     * Alive activities in creation order, with the newest at the end.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<VisibleListener> visibleListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> eventListeners = new CopyOnWriteArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Registers once per application; later calls with the same application do nothing.
     */
    public synchronized void init(Application application) {
        if (this.application == application) {
            return;
        }
        // Switching to another application detaches from the old one and forgets its activities
        // and count, because its callbacks will no longer arrive.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
            activities.clear();
            visibleCount = 0;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * Duplicates are ignored, so adding the same listener twice still notifies it once per change.
     * The copy-on-write list lets a listener add another while being notified; the new one is
     * called from the next change on.
     */
    public void addVisibleListener(VisibleListener listener) {
        if (!visibleListeners.contains(listener)) {
            visibleListeners.add(listener);
        }
    }

    public void addListener(ActivityEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    /**
     * The most recently created activity that is still alive and not finishing, or null.
     */
    public Activity getTopActivity() {
        // Walks back from the newest. With A created before B and B finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * One event is made per call and shared by all listeners, which are called in registration
     * order.
     */
    private void dispatch(Activity activity, int state) {
        ActivityEvent event = new ActivityEvent(activity, state);
        for (ActivityEventListener listener : eventListeners) {
            listener.onActivityEvent(event);
        }
    }

    private void setVisibleCount(int count) {
        visibleCount = count;
        for (VisibleListener listener : visibleListeners) {
            listener.onActivityVisibleChanged(count);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        dispatch(activity, CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Count listeners hear of the start before event listeners receive STARTED.
        setVisibleCount(visibleCount + 1);
        dispatch(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start, such as for an activity started
        // before init, never drives the count negative. A change from 1 to 0 tells listeners the
        // app went to the background.
        setVisibleCount(Math.max(0, visibleCount - 1));
        dispatch(activity, STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity never added, such as one created before init, leaves the list unchanged, but
        // DESTROYED is still dispatched.
        activities.remove(activity);
        dispatch(activity, DESTROYED);
    }

    public interface VisibleListener {
        /**
         * count is the number of started activities; 0 means the application went to the
         * background.
         */
        void onActivityVisibleChanged(int count);
    }

    public interface ActivityEventListener {
        void onActivityEvent(ActivityEvent event);
    }

    public static class ActivityEvent {
        /**
         * The activity the event is about; getContext returns it as Object, so callers cast it
         * back.
         */
        private final Activity context;
        private final int state;

        ActivityEvent(Activity context, int state) {
            this.context = context;
            this.state = state;
        }

        /**
         * 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
         */
        public int getState() {
            return state;
        }

        public Object getContext() {
            return context;
        }
    }
}
