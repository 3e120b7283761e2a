/*
 * Checks each way the main screen reaches the picture screen, through the camera, the gallery or
 * the select button, and reads the path it hands to DetectionActivity from the started intent. It
 * also runs DetectionActivity directly on a plain white picture and on a text file. Pictures and
 * media-store rows come from Start's helpers. The camera is only usable once registerCameraApp
 * makes a capture activity resolvable.
 */
package com.norradex.cameracelebratepride;

import static com.norradex.cameracelebratepride.Start.addPictures;
import static com.norradex.cameracelebratepride.Start.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lala.LGBTcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private MainActivity activity;

    private CameraFragment start() {
        activity = Start.launch().get();
        return Start.fragmentOf(activity);
    }

    /** The DetectionActivity that the main screen started last, and the path it was given. */
    private String detectionPath() {
        // Each call removes the intent from the shadow's queue, so every started activity can be
        // read exactly once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getDataString();
    }

    /**
     * Without an activity that resolves ACTION_IMAGE_CAPTURE, the fragment disables its camera
     * button, as withoutCameraAppOrNetworkTheButtonsToast shows.
     */
    private static void registerCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraCapturesIntoTheCacheAndOpensThePicture() throws Exception {
        registerCameraApp();
        addPictures();
        ActivityController<MainActivity> controller = Start.launch();
        activity = controller.get();
        CameraFragment fragment = Start.fragmentOf(activity);

        fragment.cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app is told to write to this file, which must lie in the app's external cache
        // directory.
        File output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(activity.getExternalCacheDir(), output.getParentFile());
        assertTrue(output.getName(), output.getName().matches("celebratepride__ \\d{8}_\\d{6}\\.jpg"));

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertEquals(output.getAbsolutePath(), detectionPath());

        // The app's process may be killed while the camera app runs.
        fragment.cameraButton.performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult();
        output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Recreating destroys the fragment that started the capture, so opening the same file
        // afterwards shows the output path survives in saved state. The result is delivered by
        // request code because the new shadow knows nothing of the old intent.
        activity = controller.recreate().get();
        shadowOf(activity).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(output.getAbsolutePath(), detectionPath());
    }

    @Test
    public void withoutCameraAppOrNetworkTheButtonsToast() {
        addPictures();
        CameraFragment fragment = start();
        // Starting with no camera app toasts once and leaves the button unclickable.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.s_camera)));
        assertTrue(!fragment.cameraButton.isClickable());

        registerCameraApp();
        fragment = start();
        // A null active network counts as offline, so both buttons only toast and neither starts
        // an activity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        fragment.cameraButton.performClick();
        fragment.galleryButton.performClick();
        assertEquals(activity.getString(R.string.s_online), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryOpensThePathTheMediaStoreGivesOrTheUrisOwn() throws Exception {
        File picked = picture("picked.jpg", Color.BLUE, 1000);
        Uri row = addPictures(picked)[0];
        CameraFragment fragment = start();

        fragment.galleryButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // FragmentActivity puts the fragment's index in the upper bits of the request code, so
        // only the lower 16 bits hold the fragment's own code of 2.
        assertEquals(2, request.requestCode & 0xffff);
        // The row's content URI is expected to resolve through the media store to the file's _data
        // path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(picked.getAbsolutePath(), detectionPath());

        fragment.galleryButton.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/elsewhere.jpg")));
        assertEquals("/sdcard/elsewhere.jpg", detectionPath());

        // A row the store doesn't hold, and a document whose id has no colon.
        ResolveInfo downloads = new ResolveInfo();
        // Registering a provider for this authority under PROVIDER_INTERFACE lets
        // DocumentsContract treat the downloads URI as a document.
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // The store holds no row 99, and the document id 1234 has no colon, so both are expected
        // to fall back to the URI's path, such as /external/images/media/99.
        for (String other : new String[]{"content://media/external/images/media/99",
                "content://com.android.providers.downloads.documents/document/1234"}) {
            fragment.galleryButton.performClick();
            request = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse(other)));
            assertEquals(Uri.parse(other).getPath(), detectionPath());
        }
    }

    @Test
    public void selectOpensThePageShown() throws Exception {
        File older = picture("older.jpg", Color.BLUE, 1000);
        addPictures(older, picture("newer.jpg", Color.GREEN, 2000));
        CameraFragment fragment = start();

        // Pages run newest first, so page 1 holds the older picture.
        fragment.viewPager.setCurrentItem(1);
        fragment.selectButton.performClick();
        assertEquals("file://" + older.getAbsolutePath(), detectionPath());
    }

    @Test
    public void pictureScreenLaysTheFlagOverThePictureAndSavesIt() throws Exception {
        // A plain white 64 by 48 picture has no face, so the whole picture gets six 8 px stripes.
        File white = picture("white.jpg", Color.WHITE, 1000);
        Activity detection = Robolectric.buildActivity(DetectionActivity.class,
                new Intent().setData(Uri.parse(white.getAbsolutePath()))).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) detection.findViewById(R.id.iv_result)).getDrawable()).getBitmap();
        // Row 2 lies in the first stripe, rows 0 to 7, and row 45 in the last, rows 40 to 47; JPEG
        // noise is why colour ranges are checked instead of exact values.
        int top = shown.getPixel(32, 2);
        int bottom = shown.getPixel(32, 45);
        assertTrue(Integer.toHexString(top), Color.red(top) > 220 && Color.blue(top) < 150);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 180 && Color.green(bottom) < 150);

        detection.findViewById(R.id.bt_save).performClick();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected, which relies on the Pictures directory being empty when
        // the test starts.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("celebratepride_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(detection.getString(R.string.s_saved, saved[0].getAbsolutePath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureScreenToastsAndFinishesOnAFileThatIsNoPicture() throws Exception {
        // Text in a .jpg file does not decode, so the screen is expected to toast and finish.
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a picture");
        }
        Activity detection = Robolectric.buildActivity(DetectionActivity.class,
                new Intent().setData(Uri.parse(text.getAbsolutePath()))).setup().get();
        assertEquals(detection.getString(R.string.s_not_picture), ShadowToast.getTextOfLatestToast());
        assertTrue(detection.isFinishing());
    }
}
