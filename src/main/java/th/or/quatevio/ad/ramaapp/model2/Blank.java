/*
 * Declares no fields or methods; only the default constructor exists.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class Blank {
}
