/*
 * Animates ViewPager pages with one of four effects chosen at construction. ViewPager calls
 * transformPage for each page with its offset from centre: 0 when centred, ±1 when one page away.
 * All effects but FLOW set alpha, translation and scale together at the end.
 */
package com.norradex.cameracelebratepride;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

@SuppressLint("NewApi")
public class TransitionPageTransformer implements ViewPager.PageTransformer {
    private final TransitionType transitionType;
    private final float MIN_SCALE = 0.85f;
    private final float MIN_ALPHA = 0.35f;

    public TransitionPageTransformer(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    @Override
    public void transformPage(View view, float position) {
        // Pages outside an effect's range fall back to these neutral values, clearing anything set
        // on an earlier frame.
        float alpha = 1.0f, translationX = 0.0f, scale = 1.0f;

        switch (transitionType) {
            case FLOW:
                view.setRotationY(-40f * position);
                // Returns before the shared setters, so FLOW leaves alpha, translation and scale
                // unchanged.
                return;

            case DEPTH:
                if (position > 0.0f && position < 1.0f) {
                    alpha = 1.0f - position;
                    scale = 0.75f + (1.0f - Math.abs(position)) * 0.25f;
                    // Cancels the pager's own slide so the incoming page stays put while fading
                    // and shrinking; position 0.5 gives alpha 0.5 and scale 0.875.
                    translationX = -position * view.getWidth();
                }
                break;

            case ZOOM:
                if (position >= -1.0f && position <= 1.0f) {
                    scale = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
                    // Maps scale 0.85..1 onto alpha 0.5..1; position 0.1 gives scale 0.9 and alpha
                    // about 0.67.
                    alpha = 0.5f + (scale - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f;
                    float vertMargin = (1.0f - scale) * view.getHeight() / 2;
                    float horizMargin = (1.0f - scale) * view.getWidth() / 2;
                    translationX = position < 0 ? horizMargin - vertMargin / 2 : -horizMargin + vertMargin / 2;
                }
                break;

            case SLIDE_OVER:
                if (position < 0.0f && position > -1.0f) {
                    scale = MIN_SCALE + (Math.abs(Math.abs(position) - 1.0f) * (1.0f - MIN_SCALE));
                    alpha = Math.max(MIN_ALPHA, 1.0f - Math.abs(position));

                    int pageWidth = view.getWidth();
                    translationX = -position * pageWidth;
                    if (translationX <= -pageWidth) {
                        translationX = 0;
                    }
                }
                break;
        }

        view.setAlpha(alpha);
        view.setTranslationX(translationX);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public enum TransitionType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }
}
