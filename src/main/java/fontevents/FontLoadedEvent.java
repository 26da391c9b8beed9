package fontevents;

/**
 * Posted when a font has been added to the font list (e.g. downloaded).
 */
public class FontLoadedEvent {
}
