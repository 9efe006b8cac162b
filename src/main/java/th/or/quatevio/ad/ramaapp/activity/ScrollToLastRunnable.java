/*
 * Selects the last child of the last group in the chat's expandable list, which scrolls that item
 * into view.
 */
package th.or.quatevio.ad.ramaapp.activity;

class ScrollToLastRunnable implements Runnable {

    final ChatActivity activity;

    ScrollToLastRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no groups this becomes -1, and an empty last group gives child -1.
        int groupPosition = activity.adapter.getGroupCount() - 1;
        int childPosition = activity.adapter.getChildrenCount(groupPosition) - 1;
        activity.listView.setSelectedChild(groupPosition, childPosition, true);
    }
}
