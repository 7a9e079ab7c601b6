package music;

/**
 * A profile screen that shows a contact's music and presence info; it is told of changes through
 * the contact listeners it also implements.
 */
public interface ContactInfoListener {
}
