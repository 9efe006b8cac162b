/*
 * Gson type token whose getType() yields ArrayList of ChatMessage, so parseMessageList can decode
 * a JSON history array.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import th.or.quatevio.ad.ramaapp.model3.ChatMessage;

class MessageListTypeToken extends TypeToken<ArrayList<ChatMessage>> {
    final RamaSocketClientService service;

    MessageListTypeToken(RamaSocketClientService service) {
        super();
        this.service=service;
    }
}
