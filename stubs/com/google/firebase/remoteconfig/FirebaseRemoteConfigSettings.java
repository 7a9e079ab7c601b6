// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): the fetch settings.
// The stand-in never fetches, so they are only kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalSeconds;
    private final long fetchTimeoutSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
        this.fetchTimeoutSeconds = builder.fetchTimeoutSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalSeconds;
        private long fetchTimeoutSeconds;

        /** Minimum seconds between two fetches. */
        public Builder d(long seconds) {
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }

        /** Seconds a fetch may take. */
        public Builder e(long seconds) {
            this.fetchTimeoutSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
