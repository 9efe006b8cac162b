/*
 * Gson type token that keeps the ArrayList of ChatMessage element type, so chat history JSON
 * deserializes into a typed list.
 */
package th.or.quatevio.ad.ramaapp.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import th.or.quatevio.ad.ramaapp.model3.ChatMessage;

class ChatHistoryTypeToken extends TypeToken<ArrayList<ChatMessage>> {
        final ChatActivity activity;

        ChatHistoryTypeToken(ChatActivity activity) {
            super();
            this.activity = activity;
        }
    }
