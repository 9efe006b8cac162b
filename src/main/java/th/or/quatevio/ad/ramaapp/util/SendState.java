/*
 * Lists the three states a send can be in: failed, in progress, or done.
 */
package th.or.quatevio.ad.ramaapp.util;

public enum SendState {
    Failure, Sending, Sent
}
