package com.norradex.cameracelebratepride;

import android.os.Environment;

import java.io.File;

/**
 * The public Pictures folder for API levels below 8, which lack getExternalStoragePublicDirectory.
 */
public final class LegacyFileResolver extends FileResolver {
    @Override
    public File fileFor(String fileName) {
        return new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), fileName);
    }
}
