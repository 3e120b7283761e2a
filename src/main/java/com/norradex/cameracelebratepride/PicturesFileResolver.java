/*
 * Resolves a file name to a File inside the shared public Pictures directory on external storage.
 */
package com.norradex.cameracelebratepride;

import android.os.Environment;

import java.io.File;

public final class PicturesFileResolver extends FileResolver {
    @Override
    public File fileFor(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), fileName);
    }
}
