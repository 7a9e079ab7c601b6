package chooser;

/**
 * The styleable attribute sets of the app's custom views. Each array lists, in the index order
 * its view reads them, the ids of the app's attributes of those names (R.attr); a name the
 * resources do not declare stays 0, and the view then keeps its default for it.
 */
public final class Styleables {
    public static final int[] RoundTextView = attrs("rv_backgroundColor", "rv_backgroundPressColor",
            "rv_cornerRadius", "rv_cornerRadius_BL", "rv_cornerRadius_BR", "rv_cornerRadius_TL",
            "rv_cornerRadius_TR", "rv_isChecked", "rv_isRippleEnable", "rv_isSelectable",
            "rv_strokeColor", "rv_strokePressColor", "rv_strokeWidth", "rv_textPressColor");
    public static final int[] ReadMoreTextView = attrs("readMoreColor", "readMoreMaxLine", "readMoreText");
    public static final int[] MaterialProgressBar = attrs("mpb_primaryColor", "mpb_progressDuration",
            "mpb_secondaryColor");
    public static final int[] customImageView = attrs("isRatio169");
    public static final int[] TextureVideoView = attrs("scaleType");
    public static final int[] RippleActionCall = attrs("rac_backgroundColor", "rac_duration",
            "rac_pressColor", "rac_startRadius");
    public static final int[] OverflowPagerIndicator = attrs("opi_dotSize", "opi_dotColor",
            "opi_selectedDotColor");
    public static final int[] HorizontalScrollBarView = attrs("hsb_showDuration", "hsb_hideDuration",
            "hsb_autoHide", "hsb_barHeight", "hsb_barColor", "hsb_activeAlpha", "hsb_visibleAlpha");
    public static final int[] ViewPIN = attrs("pin_activeColor", "pin_inactiveColor", "pin_itemCount",
            "pin_itemSpacing", "pin_itemRadius", "pin_animateEnabled");

    private Styleables() {
    }

    private static int[] attrs(String... names) {
        int[] ids = new int[names.length];
        Class<?> attrClass;
        try {
            attrClass = Class.forName("com.halotel.superapp.R$attr");
        } catch (ClassNotFoundException e) {
            return ids;
        }
        for (int i = 0; i < names.length; i++) {
            try {
                ids[i] = attrClass.getField(names[i]).getInt(null);
            } catch (ReflectiveOperationException ignored) {
                // not declared: the attribute keeps its default
            }
        }
        return ids;
    }
}
