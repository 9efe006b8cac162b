/*
 * Enumerates two modes, NONE and LOAD_ALL, carrying no other data.
 */
package th.or.quatevio.ad.ramaapp.model2;

public enum LoadMode {
    NONE, LOAD_ALL
}
