/*
 * Immutable holder of one text string set by the constructor.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class Label {
    private String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
