/*
 * Extends DefaultItemAnimator to cancel extra AnimatorSets kept per ViewHolder in two maps, and to
 * capture a string payload from change notifications. endAnimation runs the default cleanup first,
 * then cancels both the add and change sets for that holder. endAnimations cancels every add set
 * but leaves change sets running. recordPreLayoutInformation passes the first String payload of a
 * pure change on to later animation steps inside a PayloadHolderInfo.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.animation.AnimatorSet;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {@link DefaultItemAnimator} that keeps per-holder add and change animator sets
 * and records string payloads of change notifications.
 */
public class OvershootItemAnimator extends DefaultItemAnimator {
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4.f);
    private int pendingType = -2;
    /**
     * These are raw maps keyed by ViewHolder. Values are cast to AnimatorSet when read, so any
     * other value type fails with ClassCastException.
     */
    Map addAnimatorSets = new HashMap();
    Map changeAnimatorSets = new HashMap();

    public OvershootItemAnimator() {
    }


    private void cancelAnimations(RecyclerView.ViewHolder viewHolder) {
        if (this.addAnimatorSets.containsKey(viewHolder)) {
            ((AnimatorSet) this.addAnimatorSets.get(viewHolder)).cancel();
        }

        if (this.changeAnimatorSets.containsKey(viewHolder)) {
            ((AnimatorSet) this.changeAnimatorSets.get(viewHolder)).cancel();
        }

    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        super.endAnimation(viewHolder);
        this.cancelAnimations(viewHolder);
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        Iterator iterator = this.addAnimatorSets.values().iterator();

        AnimatorSet ca;
        // The update clause cancels the set the body just fetched, so each add set is cancelled
        // once. An empty map skips the loop.
        for (; iterator.hasNext(); ca.cancel()) {
            ca = (AnimatorSet) iterator.next();
        }

    }

    @Override
    public ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        // This is an equality check, not a bit test, so FLAG_CHANGED combined with any other flag
        // falls through to the default info.
        if (changeFlags == FLAG_CHANGED) {
            Iterator iterator = payloads.iterator();
            while (iterator.hasNext()) {
                Object payload = iterator.next();
                if (payload instanceof String) {
                    return new PayloadHolderInfo(String.valueOf(payload));
                }
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning true lets change animations run on the existing holder instead of a new one,
        // whatever the payloads.
        return true;
    }

    public static class PayloadHolderInfo extends ItemHolderInfo {
        public String payload;

        public PayloadHolderInfo(String payload) {
            this.payload = payload;
        }
    }

}
