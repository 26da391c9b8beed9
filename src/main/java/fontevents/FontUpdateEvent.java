package fontevents;

/**
 * Posted when the font list has changed (order or content).
 */
public class FontUpdateEvent {
}
