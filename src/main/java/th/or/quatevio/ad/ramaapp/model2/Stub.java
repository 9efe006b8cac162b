/*
 * Declares no members of its own, so instances carry no state.
 */
package th.or.quatevio.ad.ramaapp.model2;

public class Stub {
}
