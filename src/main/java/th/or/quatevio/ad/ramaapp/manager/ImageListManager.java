/*
 * Keeps one shared in-memory list of RSS items and sets each added item's read flag to whether its
 * enclosure URL maps to an image MIME type.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

import th.or.quatevio.ad.ramaapp.model3.RssItem;

public class ImageListManager {

    private static ImageListManager instance;
    private List<RssItem> items = new ArrayList<>();

    private ImageListManager() {
        // Intentionally left blank
    }

    public static ImageListManager getInstance() {
        if (instance == null) {
            instance = new ImageListManager();
        }
        return instance;
    }

    public void addItems(List<RssItem> items) {
        for (RssItem item : items) {
            // This changes the caller's own item objects before they are added, so the caller sees
            // the flag too.
            item.setRead(isImageUrl(item.getEnclosure()));
        }
        this.items.addAll(items);
    }

    public List<RssItem> getItems() {
        // Returns the live list, so changes made by callers and by clear() affect each other.
        return items;
    }

    private boolean isImageUrl(String url) {
        // When no extension comes back, this fallback stays and contains no "image", so the result
        // is false; an unknown extension gives a null type, also false; "a.png" maps to image/png
        // and gives true.
        String type = "type";
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return (type != null && type.toLowerCase().contains("image"));
    }

    public void clear() {
        items.clear();
    }
}
