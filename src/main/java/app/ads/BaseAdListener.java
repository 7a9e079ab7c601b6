/*
 * An empty package-private AdListener subclass that listeners in this package can extend.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

abstract class BaseAdListener extends AdListener {
}
