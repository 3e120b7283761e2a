/*
 * Each test starts MainActivity with an empty media store and a fresh database, where the
 * installed version is not yet acknowledged, so a non-cancelable version dialog opens at start.
 * The tests press its OK button or its body and check what follows.
 */
package com.norradex.cameracelebratepride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lala.LGBTcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionDialogTest {
    private MainActivity activity;

    @Before
    public void start() {
        Start.addPictures();
        activity = Start.launch().get();
    }

    @Test
    public void okAcknowledgesTheVersionSoTheNextStartShowsNoDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // OK should close the dialog and acknowledge the installed version code.
        dialog.findViewById(R.id.bt_update_version_ok).performClick();
        assertFalse(dialog.isShowing());
        Start.launch();
        // The second launch shows no new dialog, so the total stays at the one from the first
        // start.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theDialogsBodyOpensTheStorePageAndFinishes() {
        // Pressing the body instead of OK opens the app's store page and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_update_version).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lala.LGBTcamera", store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
