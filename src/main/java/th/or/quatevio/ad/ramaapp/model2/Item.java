/*
 * Holds a list entry's text, URL, count and position, plus selected, enabled and hidden flags;
 * each constructor fixes a particular flag combination.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class Item {
    private String title;
    private String subtitle;
    private boolean selected = false;
    private boolean enabled = false;
    private boolean hidden = false;
    private String url;
    /**
     * count, position and url have no setters, so only the constructors assign them.
     */
    private int count, position;

    /**
     * Leaves every flag false, the strings null and the numbers zero.
     */
    public Item() {
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getPosition() {
        return position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A URL-only item starts hidden and unselected.
     */
    public Item(String url) {
        this.url = url;

        setHidden(true);
        setSelected(false);
    }

    /**
     * A titled item starts visible and selected, with enabled left false.
     */
    public Item(String title, String subtitle) {
        setTitle(title);
        setSubtitle(subtitle);

        setHidden(false);
        setSelected(true);
    }

    /**
     * Only this form sets count, position and enabled; the item starts visible and unselected.
     */
    public Item(String url, int count, int position, boolean enabled) {
        this.url = url;
        this.count = count;
        this.position = position;
        setEnabled(enabled);

        setHidden(false);
        setSelected(false);
    }
}
