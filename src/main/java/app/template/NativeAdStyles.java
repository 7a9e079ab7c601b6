package app.template;

/**
 * How a native-ad template view is drawn, built with AdStylesBuilder. The app sets no style, so
 * the template keeps its own look.
 */
public class NativeAdStyles {

    private NativeAdStyles() {
    }

    public static class AdStylesBuilder {
        public NativeAdStyles build() {
            return new NativeAdStyles();
        }
    }
}
