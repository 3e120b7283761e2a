package com.norradex.cameracelebratepride;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The host's part of the start: files the pictures of -Dpictures=DIR in the media store, starts
 * MainActivity and writes its screen to target/start.png. Run it with
 * mvn -B test -Dtest=Start -Dpictures=DIR. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Registers the media-store stand-in and files each picture in it, dated by its file. */
    static Uri[] addPictures(File... pictures) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Uri[] uris = new Uri[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, pictures[i].getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, pictures[i].getName());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, pictures[i].getParentFile().getName());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, pictures[i].lastModified() / 1000);
            uris[i] = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uris;
    }

    /** A JPEG of one colour, modified at the given second. */
    static File picture(String name, int color, long modifiedSecond) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        file.setLastModified(modifiedSecond * 1000);
        return file;
    }

    /** Runs what the main looper and the image loader's threads have to do until done says so. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts MainActivity as the launcher does. */
    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static CameraFragment fragmentOf(MainActivity activity) {
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** True once every page of the pager shows a picture. */
    static boolean pagesLoaded(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return pager.getChildCount() > 0;
    }

    @Test
    public void start() throws Exception {
        File[] pictures = new File(System.getProperty("pictures")).listFiles();
        addPictures(pictures);
        ActivityController<MainActivity> controller = launch();
        final CameraFragment fragment = fragmentOf(controller.get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pagesLoaded(fragment.viewPager);
            }
        });
        View screen = controller.get().getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        Bitmap shot = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
