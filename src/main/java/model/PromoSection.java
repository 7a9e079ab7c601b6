package model;

/**
 * The referral screen's promotion row; it has no data of its own, its holder shows the fixed
 * promotion entries.
 */
public class PromoSection {
}
