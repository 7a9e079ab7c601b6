package app.deeplink;

import stomp.LinkArguments;

public class BundleDestinationMatcher implements DestinationMatcher {

    @Override
    public boolean matches(String target, LinkArguments args) {
        // Matches only when the "destination" argument is present and equal to target; target must not
        // be null.
        String destination = args.getString("destination");
        if (destination == null) {
            return false;
        }
        return target.equals(destination);
    }
}
