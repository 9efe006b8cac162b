/*
 * Converts a boolean to an int: true gives 1 and false gives 0.
 */
package th.or.quatevio.ad.ramaapp.util2;

public class BoolUtil {
    public static int toInt(boolean value)
    {
        return  value ? 1: 0;
    }
}
