/*
 * Checks the page properties that TransitionPageTransformer sets for each TransitionType at chosen
 * positions. transform first gives a 200 by 100 page non-default alpha, translation and scale, so
 * a property a type leaves alone keeps its preset value and one it resets shows the default.
 */
package com.norradex.cameracelebratepride;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norradex.cameracelebratepride.TransitionPageTransformer.TransitionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionPageTransformerTest {
    /** A 200 by 100 page, half faded, moved and shrunk, then transformed. */
    private static View transform(TransitionType type, float position) {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 200, 100);
        page.setAlpha(0.3f);
        page.setTranslationX(9f);
        page.setScaleX(0.5f);
        page.setScaleY(0.5f);
        new TransitionPageTransformer(type).transformPage(page, position);
        return page;
    }

    private static void assertPage(View page, float alpha, float translationX, float scale) {
        assertEquals(alpha, page.getAlpha(), 1e-4f);
        assertEquals(translationX, page.getTranslationX(), 1e-4f);
        assertEquals(scale, page.getScaleX(), 1e-4f);
        assertEquals(scale, page.getScaleY(), 1e-4f);
    }

    @Test
    public void eachTypeMovesFadesAndScalesAPageAsItsRangeSays() {
        // FLOW only rotates the page: at position 0.5 it sets -20 degrees and keeps the preset
        // alpha 0.3, translation 9 and scale 0.5.
        View flow = transform(TransitionType.FLOW, 0.5f);
        assertEquals(-20f, flow.getRotationY(), 1e-4f);
        assertPage(flow, 0.3f, 9f, 0.5f);

        // At 0.5, DEPTH shifts the page by -100, minus half the 200 px width; at -0.5 it restores
        // alpha 1, no shift and full scale.
        assertPage(transform(TransitionType.DEPTH, 0.5f), 0.5f, -100f, 0.875f);
        assertPage(transform(TransitionType.DEPTH, -0.5f), 1f, 0f, 1f);

        assertPage(transform(TransitionType.ZOOM, -0.1f), 2f / 3f, 7.5f, 0.9f);
        assertPage(transform(TransitionType.ZOOM, 0.6f), 0.5f, -11.25f, 0.85f);
        // At 1.5 ZOOM resets everything, so pages that far off get the defaults.
        assertPage(transform(TransitionType.ZOOM, 1.5f), 1f, 0f, 1f);

        // SLIDE_OVER shifts a page at -0.5 by 100, half its width, and resets a page at 0.5.
        assertPage(transform(TransitionType.SLIDE_OVER, -0.5f), 0.5f, 100f, 0.925f);
        assertPage(transform(TransitionType.SLIDE_OVER, 0.5f), 1f, 0f, 1f);
    }
}
