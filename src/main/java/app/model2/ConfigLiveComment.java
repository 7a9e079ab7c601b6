/*
 * Serializable value that holds two domain strings and a key, all set once by the constructor and
 * read through getters; toString prints all three.
 */
package app.model2;

import java.io.Serializable;

public class ConfigLiveComment implements Serializable {
    String domainAPI;
    String domainWS;
    String publicKey;

    public ConfigLiveComment(String domainAPI, String domainWS, String publicKey) {
        this.domainAPI = domainAPI;
        this.domainWS = domainWS;
        this.publicKey = publicKey;
    }

    /**
     * Replaces a null domain with an empty string and keeps it in the field, so later calls and
     * toString show the empty string. getDomainWS does the same, while getPublicKey can still
     * return null.
     */
    public String getDomainAPI() {
        if (domainAPI == null) {
            domainAPI = "";
        }
        return domainAPI;
    }

    public String getDomainWS() {
        if (domainWS == null) {
            domainWS = "";
        }
        return domainWS;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public String toString() {
        return "ConfigLiveComment{" +
                "domainAPI='" + domainAPI + '\'' +
                ", domainWS='" + domainWS + '\'' +
                ", publicKey='" + publicKey + '\'' +
                '}';
    }
}
