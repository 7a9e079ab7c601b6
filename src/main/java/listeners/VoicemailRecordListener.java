package listeners;

/**
 * Told of voice-mail recording events. The chat thread screen implements it.
 */
public interface VoicemailRecordListener {
}
