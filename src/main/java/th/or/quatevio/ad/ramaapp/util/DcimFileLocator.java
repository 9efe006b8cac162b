/*
 * Resolves a relative path under the "dcim" folder at the external storage root, so "a.jpg"
 * becomes <root>/dcim/a.jpg.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.os.Environment;

import java.io.File;

public final class DcimFileLocator extends FileLocator {
    @Override
    public File getFile(String relativePath) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + relativePath);
    }
}
