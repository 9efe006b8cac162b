package th.or.quatevio.ad.ramaapp.network.exception;

/**
 * Handed to a listener's onFailure in place of a failure that ApiClient.isNetworkError counts as a
 * network error.
 */
public class NoInternetException extends Exception {
}
