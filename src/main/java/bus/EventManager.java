/*
 * A single shared instance forwards every event to the default EventBus, so an event posted here
 * reaches whatever subscribers are registered there.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The editor's event hub: posts onto the app's one event bus, where the screens subscribe.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
