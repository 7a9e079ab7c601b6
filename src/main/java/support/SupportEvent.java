package support;

/**
 * A sticky event that the live game screen takes off the event bus (GameLiveFragment); nothing
 * reads a member of it.
 */
public class SupportEvent {
}
