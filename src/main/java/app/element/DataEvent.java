package app.element;

import java.io.Serializable;

/**
 * One element of a server-fed list (a data-plus offer, a promotion), parsed by Gson from the
 * server's JSON and handed to the element click, like, share and remove callbacks.
 */
public class DataEvent implements Serializable {
}
