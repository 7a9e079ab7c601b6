package com.milatro;

/**
 * A STUN or TURN server a call may use to reach the other side.
 */
public class MilatroIceServer {
    public final String uri;
    public final String username;
    public final String password;

    public MilatroIceServer(String uri, String username, String password) {
        this.uri = uri;
        this.username = username;
        this.password = password;
    }
}
