/*
 * Timer task that the handler schedules on message 1, first after 60 s and then every 60 s. When
 * the shared static state is CLOSED it reconnects with the current bearer token; otherwise it
 * pings the open socket.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import com.neovisionaries.ws.client.WebSocketState;

import java.util.TimerTask;

import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;

class PingTask extends TimerTask {
    final RamaSocketClientService.MessageHandler handler;

    PingTask(RamaSocketClientService.MessageHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (RamaSocketClientService.state.equals(WebSocketState.CLOSED))
                handler.service.connect(AuthTokenManager.getInstance().getBearerToken());
            else if (handler.service.socket.isOpen())
                if (handler.service.socket != null)
                    handler.service.socket.sendPing("PingMediWebSocket");
        } catch (NullPointerException ex) {

            // Catching the exception keeps the task from throwing, so the Timer thread survives
            // and later pings still run.
            ex.printStackTrace();
        }

    }
}
