/*
 * Gson type token whose getType() yields DataEntry, used to unwrap the JSON content of type 11
 * image frames.
 */
package th.or.quatevio.ad.ramaapp.websocket;

import com.google.gson.reflect.TypeToken;

import th.or.quatevio.ad.ramaapp.model3.DataEntry;

class ChatPayloadTypeToken extends TypeToken<DataEntry> {
    final RamaSocketClientService service;

    ChatPayloadTypeToken(RamaSocketClientService service) {
        super();
        this.service=service;
    }
}
