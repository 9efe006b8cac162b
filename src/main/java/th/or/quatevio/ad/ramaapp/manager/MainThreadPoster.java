/*
 * Carries one event and its bus into the main-thread handler and re-posts the event through that
 * same bus when run.
 */
package th.or.quatevio.ad.ramaapp.manager;

class MainThreadPoster implements Runnable {

    final Object event;
    final MainThreadBus owner;

    MainThreadPoster(MainThreadBus bus, Object event) {
        super();
        this.owner = bus;
        this.event = event;
    }

    @Override
    public void run() {
        owner.post(event);
    }
}
