/*
 * Plain data holder for one photo entry: text fields, a page count, an index, a selection flag and
 * a list of chat messages used as photos. Each is set and read through plain accessors that do no
 * checks.
 */
package th.or.quatevio.ad.ramaapp.model;

import java.util.List;

import th.or.quatevio.ad.ramaapp.model3.ChatMessage;

public class PhotoDetail {

    private String title;
    private String author;
    /**
     * Int fields default to 0, so an unset page count or index reads as 0.
     */
    private int pageCount;
    private String thumbnailUrl;
    private String subtitle;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    private String date;
    private String summary;
    private String tag;
    private int index;
    private String category;
    /**
     * Starts false, and only setSelected changes it.
     */
    private boolean selected = false;
    /**
     * Null until setPhotos is called; getPhotos returns the stored list itself, so edits to it
     * show in this object.
     */
    private List<ChatMessage> photos;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ChatMessage> getPhotos() {
        return photos;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPhotos(List<ChatMessage> photos) {
        // Stores the caller's list reference, not a copy.
        this.photos = photos;
    }
}
