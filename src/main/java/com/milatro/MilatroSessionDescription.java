/*
 * Pairs an SDP text with its type: offer, provisional answer or answer.
 */
package com.milatro;

public class MilatroSessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER;

        private Type() {
        }

        public static Type fromCanonicalForm(String canonical) {
            // Case is ignored, so "answer" gives ANSWER; an unknown name makes Enum.valueOf throw
            // IllegalArgumentException.
            return Enum.valueOf(Type.class, canonical.toUpperCase());
        }

        public String canonicalForm() {
            return this.name().toLowerCase();
        }
    }

    public final Type type;
    public final String description;

    public MilatroSessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
