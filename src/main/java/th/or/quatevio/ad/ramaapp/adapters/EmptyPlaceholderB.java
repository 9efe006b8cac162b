/*
 * Declares an empty package-private class with no fields or methods.
 */
package th.or.quatevio.ad.ramaapp.adapters;

class EmptyPlaceholderB {
}
