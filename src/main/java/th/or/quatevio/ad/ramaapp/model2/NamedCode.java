/*
 * Immutable pair of a name and an integer code, both fixed at construction.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class NamedCode {
    private String name;
    private int code;

    public NamedCode(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
