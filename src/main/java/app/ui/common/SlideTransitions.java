/*
 * Shows or hides a view with a 300 ms slide from the top edge using AndroidX transitions. The
 * visibility change must follow beginDelayedTransition so the transition captures it, and rootView
 * must contain view.
 */
package app.ui.common;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

public abstract class SlideTransitions {

    public static void slideIn(View view, ViewGroup rootView) {
        Slide slide = new Slide();
        slide.addTarget(view);
        slide.setSlideEdge(Gravity.TOP);
        slide.setMode(Slide.MODE_IN);
        slide.setDuration(300);
        TransitionManager.beginDelayedTransition(rootView, slide);
        view.setVisibility(View.VISIBLE);
    }

    public static void slideOut(View view, ViewGroup rootView) {
        Slide slide = new Slide();
        slide.addTarget(view);
        slide.setSlideEdge(Gravity.TOP);
        slide.setMode(Slide.MODE_OUT);
        slide.setDuration(300);
        TransitionManager.beginDelayedTransition(rootView, slide);
        view.setVisibility(View.GONE);
    }
}
