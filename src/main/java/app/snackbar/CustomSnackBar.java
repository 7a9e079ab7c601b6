/*
 * Builds a transient bar from a custom layout that can sit at the top, center or bottom of its
 * host and shows a title, one action button and show and dismiss callbacks. make walks up from a
 * given view to choose a host container, inflates the content, and links it to a callback object
 * that scales the content in and, on its first animate-out request, dismisses the owning bar
 * through a weak reference. Setters return the bar so calls can be chained before show. The active
 * flag lets onDismiss fire at most once per bar, and setNotifyListener(false) silences both
 * callbacks.
 */
package app.snackbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.snackbar.CustomSnackBarView;
import com.jalrolix.mocha.util.Logger;

import java.lang.ref.WeakReference;

public class CustomSnackBar extends BaseTransientBottomBar<CustomSnackBar> {
    /**
     * The creation time in milliseconds is part of the tag, so log lines from different bars can
     * be told apart.
     */
    private final String tag = "CustomSnackBar-" + System.currentTimeMillis();
    /**
     * True from construction until the first dismiss, and never reset, so onDismiss runs at most
     * once.
     */
    private boolean active;

    private CustomSnackBarView snackBarView;
    public static CustomSnackBar make(@NonNull View view) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            // Reached only for a view that is not a ViewGroup and has no CoordinatorLayout or
            // FrameLayout ancestor.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // The root of the inflated layout must be a CustomSnackBarView, otherwise this cast throws
        // ClassCastException.
        final CustomSnackBarView customView = (CustomSnackBarView) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_custom_snackbar, parent, false);
        final CustomViewCallback callback = new CustomViewCallback(customView);
        final CustomSnackBar snackBar = new CustomSnackBar(parent, customView, callback);
        // The callback has to exist before the bar, so its owner is set afterwards; a weak
        // reference means the callback does not keep the bar reachable on its own.
        callback.setOwner(new WeakReference<>(snackBar));
        return snackBar;
    }

    private static ViewGroup findSuitableParent(View view) {
        // A ViewGroup passed in is used directly as the parent
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        // A CoordinatorLayout or the content frame (android.R.id.content) is returned as soon as
        // it is found; any other FrameLayout is remembered, and since later finds overwrite
        // earlier ones the outermost such frame becomes the fallback.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                final ViewParent parent = view.getParent();
                // The walk ends when the parent is no longer a View, which is the case at the root
                // of the window's view hierarchy.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }

    public CustomSnackBar(ViewGroup p, CustomSnackBarView content, ContentViewCallback contentViewCallback) {
        super(p, content, contentViewCallback);
        snackBarView = content;
        active = true;
        // The base bar's own container is made transparent and unpadded, so only the custom
        // content's look is visible.
        getView().setBackgroundColor(ContextCompat.getColor(p.getContext(), android.R.color.transparent));
        getView().setPaddingRelative(0, 0, 0, 0);
    }

    public CustomSnackBar setAction(@StringRes int textId, View.OnClickListener listener) {
        if (snackBarView != null) {
            // Both the button text and its click listener are handed to the custom view; the bar
            // itself keeps neither.
            snackBarView.setButtonAction(textId);
            snackBarView.setButtonActionListener(listener);
        }
        return this;
    }

    /**
     * Covers both onShow and onDismiss, and is read when show or dismiss runs, so it must be set
     * before those calls.
     */
    private boolean notifyListener = true;
    public CustomSnackBar setNotifyListener(boolean notify) {
        notifyListener = notify;
        return this;
    }

    public CustomSnackBar setPosition(SnackBarPosition gravity) {
        // What happens depends only on the type of the bar view's layout params: RelativeLayout
        // params get an alignment or centering rule, FrameLayout and LinearLayout params get a
        // gravity, and any other type is left as it is. Exceptions in any branch are printed and
        // swallowed.
        switch (gravity) {
            case TOP:
                try {
                    View view = getView();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) params;
                        // addRule adds to the rules already present, so calling setPosition with
                        // TOP and then BOTTOM leaves both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM
                        // set.
                        newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        view.setLayoutParams(newParams);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) params;
                        // Unlike the RelativeLayout branch, assigning gravity replaces any earlier
                        // value.
                        newParams.gravity = Gravity.TOP;
                        view.setLayoutParams(newParams);
                    } else if (params instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) params;
                        newParams.gravity = Gravity.TOP;
                        view.setLayoutParams(newParams);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CENTER:
                try {
                    View view = getView();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) params;
                        newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setLayoutParams(newParams);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) params;
                        newParams.gravity = Gravity.CENTER;
                        view.setLayoutParams(newParams);
                    } else if (params instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) params;
                        newParams.gravity = Gravity.CENTER;
                        view.setLayoutParams(newParams);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BOTTOM:
                try {
                    View view = getView();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) params;
                        newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        view.setLayoutParams(newParams);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) params;
                        newParams.gravity = Gravity.BOTTOM;
                        view.setLayoutParams(newParams);
                    } else if (params instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) params;
                        newParams.gravity = Gravity.BOTTOM;
                        view.setLayoutParams(newParams);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return this;
    }

    /**
     * Content animation hooks for the base bar: it scales the inner constraint view in on entry
     * and turns the first exit request into a dismiss of the owning bar, which is reached through
     * the weak reference set by setOwner.
     */
    private static class CustomViewCallback implements ContentViewCallback {
        private final String tag = "CustomViewCallback-" + System.currentTimeMillis();
        private CustomSnackBarView view;
        private WeakReference ownerRef;
        /**
         * Starts true and is cleared by the first animateContentOut, so only that first call can
         * lead to a dismiss.
         */
        private boolean dismissPending;
        public CustomViewCallback(CustomSnackBarView view) {
            this.view = view;
            this.dismissPending = true;
        }

        public void setOwner(WeakReference owner) {
            this.ownerRef = owner;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            Logger.logDebug(tag,
                    "animateContentIn delay: " + delay
                            + ", duration: " + duration);
            // The animator set built below scales the content in from zero to full size.
            if (view != null) {
                // Create Animation Set
                View view = this.view.getConstraintView();
                // If the content exposes no constraint view, nothing is animated and the content
                // simply appears.
                if (view != null) {
                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view,
                            View.SCALE_X, 0f, 1f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view,
                            View.SCALE_Y, 0f, 1f);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.setDuration(duration);
                    // OvershootInterpolator lets the scale go briefly past 1 before settling, so
                    // the content pops in.
                    scaleDown.setInterpolator(new OvershootInterpolator());
                    scaleDown.playTogether(scaleDownX, scaleDownY);
                    // delay and duration come from the base bar, which decides when and how long
                    // its entry animation runs.
                    scaleDown.setStartDelay(delay);
                    scaleDown.start();
                }


            }
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            Logger.logDebug(tag,
                    "animateContentOut delay: " + delay + ", duration: "
                            + duration);
            if (dismissPending) {
                dismissPending = false;
                // The bar is dismissed only while it is still reachable through the weak reference
                // and still shown; a repeated exit request does nothing because dismissPending is
                // already false.
                if (ownerRef != null && ownerRef.get() != null && ((CustomSnackBar) ownerRef.get()).isShown()) {
                    ((CustomSnackBar) ownerRef.get()).dismiss();
                }
            }
        }
    }

    public interface VisibilityListener {
        void onShow();
        void onDismiss();
    }

    /**
     * Receives onShow and onDismiss unless notifyListener is false.
     */
    private VisibilityListener listener;

    @Override
    public void dismiss() {
        Logger.logDebug(tag,
                "dismiss");
        // Only the first dismiss notifies the listener; later calls skip straight to the base
        // dismiss.
        if (active) {
            active = false;
            if (notifyListener) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
        // The base dismiss runs on every call, whether or not the listener was notified.
        super.dismiss();
    }

    public CustomSnackBar setListener(VisibilityListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // onShow is called on every show call, right after the base bar has been asked to show,
        // not when the bar is actually on screen.
        super.show();
        Logger.logDebug(tag,
                "show");
        if (notifyListener) {
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public CustomSnackBar setTitle(@StringRes int textId) {
        if (snackBarView != null) {
            // Ignored when the content view is null; the bar is still returned for chaining.
            snackBarView.setTitle(textId);
        }
        return this;
    }
}
