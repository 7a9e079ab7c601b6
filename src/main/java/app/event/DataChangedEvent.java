package app.event;

/** Posted on the app's event bus when a feed's comments changed (a sent comment was confirmed). */
public class DataChangedEvent {
}
