/*
 * Runs the main screen under Robolectric and checks what CameraFragment shows and does: which
 * pictures the pager lists and in what order, the theme colours, the share, store, back and
 * settings actions, and the interstitial toast. Each test first files its pictures with
 * Start.addPictures, which also registers the media-store provider that the fragment queries, and
 * only then starts MainActivity. Picture loading runs on other threads, so tests that check loaded
 * pages or loader toasts poll through Start.waitFor before asserting.
 */
package com.norradex.cameracelebratepride;

import static com.norradex.cameracelebratepride.Start.addPictures;
import static com.norradex.cameracelebratepride.Start.pagesLoaded;
import static com.norradex.cameracelebratepride.Start.picture;
import static com.norradex.cameracelebratepride.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.lala.LGBTcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;

    /**
     * Keeps the controller so later steps can press back or drive pause and resume on the same
     * activity.
     */
    private CameraFragment start() {
        controller = Start.launch();
        return Start.fragmentOf(controller.get());
    }

    /**
     * Expects a plain colour background; any other drawable fails with a ClassCastException.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    @Test
    public void startShowsNewestPicturesButItsOwnInTheDefaultTheme() throws Exception {
        // Dates of 1000, 3000 and 2000 seconds put the celebratepride_ file between the other two,
        // so its absence shows it is filtered by name rather than by age.
        File older = picture("older.jpg", Color.BLUE, 1000);
        File newer = picture("newer.jpg", Color.GREEN, 3000);
        addPictures(older, picture("celebratepride_x.jpg", Color.RED, 2000), newer);
        final CameraFragment fragment = start();

        CameraFragment.ImagePagerAdapter adapter = (CameraFragment.ImagePagerAdapter) fragment.pagerAdapter;
        // Two pages and not three: the file named like DetectionActivity's saved output is left
        // out, and the rest are ordered newest first.
        assertEquals(2, adapter.getCount());
        assertEquals("file://" + newer.getAbsolutePath(), adapter.getImagePath(0));
        assertEquals("file://" + older.getAbsolutePath(), adapter.getImagePath(1));
        // No ThemeColor has been saved yet, so these magenta colours are the default theme.
        assertEquals(color(R.color.magenta_background), colorOf(fragment.layoutRoot));
        assertEquals(color(R.color.magenta_title_menu_banner), colorOf(fragment.titleBarLayout));
        assertEquals(color(R.color.magenta_title_line), colorOf(fragment.bottomLineMenuLayout));
        // Polls up to 250 times at 20 ms, about five seconds; the assert after it fails if the
        // pages still have not loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pagesLoaded(fragment.viewPager);
            }
        });
        assertTrue(pagesLoaded(fragment.viewPager));
    }

    @Test
    public void aPictureThatCannotBeReadToastsTheReason() throws Exception {
        // The second row points at a file that does not exist, and the fragment is expected to
        // report its read error as a toast.
        addPictures(picture("good.jpg", Color.BLUE, 2000), new File("/missing/gone.jpg"));
        start();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("Input/Output error");
            }
        });
        assertTrue(ShadowToast.showedToast("Input/Output error"));
    }

    @Test
    public void shareStoreAndExit() {
        // Called with no pictures so the provider is still registered for the fragment's query.
        addPictures();
        CameraFragment fragment = start();

        fragment.shareIcon.performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(fragment.getString(R.string.s_share_subject), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent, which carries the share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(fragment.getString(R.string.s_share_detail), send.getStringExtra(Intent.EXTRA_TEXT));

        fragment.playStoreIcon.performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://search?q=pub:ExampleStudio", store.getDataString());

        // Back is expected to finish the activity, whether through the default or through a
        // callback the fragment registered.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interstitialReadyToastsItsMessage() {
        addPictures();
        start();
        // Running the main looper's pending tasks is what delivers the interstitial callback and
        // its toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.msg_text)));
    }

    @Test
    public void settingsOpenTheThemeListAndTheChosenThemePaintsOnResume() {
        addPictures();
        CameraFragment fragment = start();

        fragment.settingsButton.performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
        // Builds the settings screen from the very intent the button started, so the test checks
        // the screen that the button opens.
        @SuppressWarnings("deprecation")
        ListPreference theme = (ListPreference) Robolectric.buildActivity(Preferences.class, settings)
                .setup().get().findPreference("ThemeColor");
        assertEquals(9, theme.getEntryValues().length);
        assertEquals("6", theme.getValue());

        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString("ThemeColor", "3").commit();
        // Pause then resume drives the fragment's onResume, where the new theme is expected to be
        // read and painted.
        controller.pause().resume();
        assertEquals(color(R.color.red_background), colorOf(fragment.layoutRoot));
        assertEquals(color(R.color.red_title_menu_banner), colorOf(fragment.menuLayout));
        assertEquals(color(R.color.red_title_line), colorOf(fragment.titleBarLineLayout));
    }
}
