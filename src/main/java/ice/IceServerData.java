package ice;

import java.io.Serializable;

/**
 * An ICE server as the call signalling hands it over: address and credentials.
 */
public class IceServerData implements Serializable {
    private final String username;
    private final String password;
    private final String uri;

    public IceServerData(String username, String password, String uri) {
        this.username = username;
        this.password = password;
        this.uri = uri;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUri() {
        return uri;
    }
}
