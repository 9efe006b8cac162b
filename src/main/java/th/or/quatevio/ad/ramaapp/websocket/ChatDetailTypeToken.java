/*
 * Gson type token whose getType() yields InboxMessage, used to decode the JSON content of type 14
 * frames.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import com.google.gson.reflect.TypeToken;

import th.or.quatevio.ad.ramaapp.model3.InboxMessage;

class ChatDetailTypeToken extends TypeToken<InboxMessage> {
    final RamaSocketClientService service;

    ChatDetailTypeToken(RamaSocketClientService service) {
        super();
        this.service=service;
    }
}
