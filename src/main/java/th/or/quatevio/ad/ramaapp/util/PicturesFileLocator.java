/*
 * Resolves a relative path inside the shared public Pictures directory, so "x.png" becomes
 * <Pictures>/x.png.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.os.Environment;

import java.io.File;

public final class PicturesFileLocator extends FileLocator {
    @Override
    public File getFile(String relativePath) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), relativePath);
    }
}
