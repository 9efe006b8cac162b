/*
 * Mutable pair of a key and an enabled flag; a new instance has a null key and enabled set to
 * false.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class Setting {
    private String key;
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
