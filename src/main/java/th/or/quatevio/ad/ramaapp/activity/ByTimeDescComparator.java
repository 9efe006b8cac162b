/*
 * Orders chat messages by timestamp, earlier first; compare reads only the two timestamps and
 * ignores the stored activity.
 */
package th.or.quatevio.ad.ramaapp.activity;

import java.util.Comparator;

import th.or.quatevio.ad.ramaapp.model3.ChatMessage;

class ByTimeDescComparator implements Comparator<ChatMessage> {

    final ChatActivity activity;

    ByTimeDescComparator(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ChatMessage chatMessage, ChatMessage nextMessage) {
        long nextTime = nextMessage.getTimestamp();
        long firstTime = chatMessage.getTimestamp();
        // Explicit comparisons avoid subtracting longs; for example, times 5 and 3 return 1, so
        // the message with time 3 sorts first.
        if (firstTime > nextTime) {
            return 1;
        } else if (nextTime > firstTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
