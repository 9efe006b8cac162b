/*
 * Runs on the listener's handler and calls onLongPress only when cancel() finds the press still
 * active; that call also clears the press.
 */
package th.or.quatevio.ad.ramaapp.manager;

class LongPressCheck implements Runnable {

    final LongPressTouchListener holder;

    LongPressCheck(LongPressTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.cancel()) {
            holder.onLongPress(holder.view, holder.marker);
        }
    }

}
