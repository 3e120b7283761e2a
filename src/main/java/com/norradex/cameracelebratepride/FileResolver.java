package com.norradex.cameracelebratepride;

import java.io.File;

/**
 * Tells where the app keeps a picture of the given file name.
 */
public abstract class FileResolver {
    public abstract File fileFor(String fileName);
}
