/*
 * Binds the send-location and send-contact rows of a given view to a Listener2 and forwards each
 * tap to the matching method. The constructor looks up both rows and attaches their handlers at
 * once, so the view must contain both ids. The listener is checked on every tap, and a null
 * listener makes taps do nothing.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

public class LocationContactPanel {

    private LinearLayout sendLocationLayout;
    private LinearLayout sendContactLayout;

    private Listener2 listener;

    public LocationContactPanel(ApplicationController app, View view, Listener2 listener) {

        sendLocationLayout = (LinearLayout) view.findViewById(R.id.layout_send_location);
        sendContactLayout = (LinearLayout) view.findViewById(R.id.layout_send_contact);

        this.listener = listener;
        bindListeners();
    }

    public interface Listener2 {

        public void onLocationClick();

        public void onContactClick();
    }

    /**
     * Each handler reads the listener field when the tap happens, so it uses whatever listener the
     * panel holds at that moment.
     */
    private void bindListeners() {
        sendContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onContactClick();
            }
        });

        sendLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onLocationClick();
            }
        });
    }
}
