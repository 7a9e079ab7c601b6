// Stand-in for Google User Messaging Platform (com.google.android.ump): consent request options.
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * The settings are only kept here. The real SDK applies them when consent info is updated.
     */
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
