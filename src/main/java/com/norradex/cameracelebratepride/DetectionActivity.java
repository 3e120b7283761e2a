/*
 * Loads the picture whose file path is the intent's data and draws translucent pride stripes over
 * each face that FaceDetector finds, or over the whole picture when it finds none. It then shows
 * the striped copy and writes it as a JPEG when the save button is pressed. onCreate builds the
 * striped bitmap through drawFlags, which calls drawStripes once per square, and stores it in
 * result for save to read later. A file that does not decode shows a toast and closes the screen
 * before any layout is set.
 */
package com.norradex.cameracelebratepride;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.lala.LGBTcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The picture screen: lays the pride flag over each face of the picture in the intent's data and
 * saves the result to the public Pictures folder.
 */
@SuppressLint("SimpleDateFormat")
public class DetectionActivity extends Activity {
    /**
     * Size of the face array and the detector's limit, so at most ten faces get stripes.
     */
    private static final int MAX_FACES = 10;
    // The six stripes of the pride flag, top to bottom, half transparent.
    private static final int[] STRIPES = {0x80E40303, 0x80FF8C00, 0x80FFED00, 0x80008026, 0x80004DFF, 0x80750787};

    /**
     * Set in onCreate before the save listener is attached, so save never runs before it holds the
     * striped bitmap.
     */
    private Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile gives null for a file that is not a decodable image, such as a text file
        // named .jpg.
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getData().getPath());
        if (picture == null) {
            Toast.makeText(this, R.string.s_not_picture, Toast.LENGTH_LONG).show();
            // finish does not end onCreate by itself, so the return is what keeps the layout and
            // face detection from running.
            finish();
            return;
        }
        setContentView(R.layout.activity_detection);
        // Detection runs here on the main thread, before the picture is shown.
        result = drawFlags(picture);
        ((ImageView) findViewById(R.id.iv_result)).setImageBitmap(result);
        findViewById(R.id.bt_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Covers a square around each face, centred between the eyes and three eye distances wide, or
     * the whole picture when no face is found.
     */
    private static Bitmap drawFlags(Bitmap picture) {
        // FaceDetector takes only RGB_565 pictures of even width.
        Bitmap detectable = Bitmap.createBitmap(picture, 0, 0, picture.getWidth() & ~1, picture.getHeight())
                .copy(Bitmap.Config.RGB_565, false);
        // findFaces fills this array from index 0 and returns the count, so only the first found
        // entries are read.
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        // The even-width crop starts at 0,0, so face coordinates from it map one to one onto the
        // full picture; clearing the low bit turns a width of 65 into 64 and drops only the last
        // column.
        int found = new FaceDetector(detectable.getWidth(), detectable.getHeight(), MAX_FACES)
                .findFaces(detectable, faces);

        // A mutable full-size copy is needed because Canvas can only draw into a mutable bitmap,
        // and the original decoded picture is left untouched.
        Bitmap flagged = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(flagged);
        if (found == 0) {
            drawStripes(canvas, new RectF(0, 0, flagged.getWidth(), flagged.getHeight()));
        }
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            faces[i].getMidPoint(mid);
            // Half the side is 1.5 eye distances, so eyes 40 px apart give a 120 px square around
            // the midpoint; parts past the picture's edge are clipped by the canvas.
            float half = faces[i].eyesDistance() * 1.5f;
            drawStripes(canvas, new RectF(mid.x - half, mid.y - half, mid.x + half, mid.y + half));
        }
        return flagged;
    }

    private static void drawStripes(Canvas canvas, RectF area) {
        Paint paint = new Paint();
        // Each stripe is a sixth of the area's height, so a 120 px square gives six 20 px bands,
        // stripe i running from top + 20i to top + 20(i + 1).
        float height = area.height() / STRIPES.length;
        for (int i = 0; i < STRIPES.length; i++) {
            paint.setColor(STRIPES[i]);
            canvas.drawRect(area.left, area.top + i * height, area.right, area.top + (i + 1) * height, paint);
        }
    }

    private void save() {
        // API level 8 is FROYO; older devices build the Pictures path by hand through
        // LegacyFileResolver.
        FileResolver fileResolver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                ? new PicturesFileResolver() : new LegacyFileResolver();
        // The name has one-second resolution, so two saves within the same second write to the
        // same file and the second overwrites the first.
        File file = fileResolver.fileFor("celebratepride_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        // Creates the Pictures folder if it is missing; if that fails, opening the stream throws
        // and the catch below shows the error.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Only reached after a successful write, so the media store is asked to list only files
        // that were actually written.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, getString(R.string.s_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }
}
