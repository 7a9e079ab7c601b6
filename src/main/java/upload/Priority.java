package upload;

/** The order in which queued uploads are served: higher first, ties in request order. */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
