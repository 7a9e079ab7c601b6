// Stand-in for leonids (com.plattysoft.leonids), which no registry here serves: a one-shot burst
// of particles (copies of one drawable) flying out from the centre of a view in random directions
// and fading out, drawn over the activity's content. Method names as the project calls them.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private float speedMin = 0.1f;
    private float speedMax = 0.1f;
    private final Random random = new Random();

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Sets the speed range of the particles, in dp per millisecond. */
    public ParticleSystem o(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = Math.max(speedMin, speedMax);
        return this;
    }

    /** Emits numParticles particles (at most the maximum) once from the centre of the emitter view. */
    public void l(View emitter, int numParticles) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null || emitter == null) return;
        int n = Math.min(numParticles, maxParticles);
        int[] rootPos = new int[2];
        int[] emitterPos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(emitterPos);
        float originX = emitterPos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float originY = emitterPos[1] - rootPos[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;
        float[] vx = new float[n];
        float[] vy = new float[n];
        for (int i = 0; i < n; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density;
            vx[i] = (float) Math.cos(angle) * speed;
            vy[i] = (float) Math.sin(angle) * speed;
        }
        Burst burst = new Burst(activity, originX, originY, vx, vy);
        root.addView(burst, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            burst.elapsed = (float) a.getAnimatedValue();
            burst.invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                root.removeView(burst);
            }
        });
        animator.start();
    }

    /** The overlay that draws the particles of one burst. */
    private class Burst extends View {
        private final float originX;
        private final float originY;
        private final float[] vx;
        private final float[] vy;
        float elapsed;

        Burst(Context context, float originX, float originY, float[] vx, float[] vy) {
            super(context);
            this.originX = originX;
            this.originY = originY;
            this.vx = vx;
            this.vy = vy;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
            // The particles always fade evenly from opaque to transparent over their whole life in
            // this stub, while leonids keeps them fully opaque unless a fade-out modifier is
            // added.
            drawable.setAlpha(Math.max(0, Math.round(255 * (1f - elapsed / timeToLive))));
            for (int i = 0; i < vx.length; i++) {
                int x = Math.round(originX + vx[i] * elapsed - w / 2f);
                int y = Math.round(originY + vy[i] * elapsed - h / 2f);
                drawable.setBounds(x, y, x + w, y + h);
                drawable.draw(canvas);
            }
        }
    }
}
