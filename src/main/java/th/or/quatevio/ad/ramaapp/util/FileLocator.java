/*
 * Abstract strategy that maps a relative path to a File under a root directory chosen by each
 * subclass.
 */
package th.or.quatevio.ad.ramaapp.util;

import java.io.File;

public abstract class FileLocator {
    public abstract File getFile(String relativePath);
}
