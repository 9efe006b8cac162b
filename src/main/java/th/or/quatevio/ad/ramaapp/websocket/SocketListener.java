/*
 * Receives nv-websocket-client events for each socket the service creates in connect. Binary
 * messages go to the service's parseMessage, while text messages, connection and disconnection are
 * only logged. Each state change is copied into the service's static state, which
 * handleConnectBus, onCreate and PingTask read to decide whether to reconnect. When a listener
 * callback throws, the service disconnects and the token manager is asked to start chat again.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;

class SocketListener extends WebSocketAdapter {
    final RamaSocketClientService service;

    @Override
    public void onTextFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    SocketListener(RamaSocketClientService service) {
        super();
        this.service=service;
    }
    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        Log.e("PingMediWebSocket","onConnected");
    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame serverCloseFrame) {

    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) {

        service.parseMessage(binary);
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        Log.e("PingMediWebSocket","onTextMessage :" + text);
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        Log.e("PingMediWebSocket","onDisconnected:" + serverCloseFrame +":" + (serverCloseFrame != null ? serverCloseFrame.getCloseReason() : null));

    }

    @Override
    public void onStateChanged(WebSocket websocket, WebSocketState newState) {
        // The only assignment to state in the service's package, so the initial CLOSED changes
        // only through socket events.
        RamaSocketClientService.state=  newState;
        Log.e("PingMediWebSocket","onStateChanged :" + newState.name());
    }

    @Override
    public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] frame) {

    }

    @Override
    public void handleCallbackError(WebSocket websocket, Throwable cause) {

        // disconnect cancels the ping timer and calls stopSelf before startChat is asked to begin
        // again.
        service.disconnect();
        Log.e("PingMediWebSocket","handleCallbackError: ",cause );
        Log.e("PingMediWebSocket","connect RETOKEN :" + cause.getMessage());
        AuthTokenManager.getInstance().startChat();

    }

}
