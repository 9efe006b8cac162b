/*
 * Keeps chat state for the app: the connection id and last message id go in a private
 * SharedPreferences file, and conversation text goes in files in the app's private files
 * directory. It also encodes outgoing chat messages as protobuf bytes and turns millisecond
 * timestamps into display strings. Every method shares the Context and preferences captured by the
 * constructor, so an instance must be built before any call. File and I/O errors are swallowed, so
 * reads return "" and writes or deletes fail without any signal to the caller.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Locale;

import th.or.quatevio.ad.ramaapp.message.ChatMessages;

public class ChatStorage {

  private Context context;
  private SharedPreferences pref;

  public ChatStorage(Context context) {
    this.context = context;
    // All the getters and setters below share this one preferences file, so a value written by
    // saveConnectionId is what getConnectionId reads back.
    pref = this.context.getSharedPreferences("ANDROID_WEB_CHAT", context.MODE_PRIVATE);
  }

  // Get the Connection Id
  public String getConnectionId() {
    // Returns "" (an unset protobuf string) until saveConnectionId has stored a value.
    return pref.getString("connectionId", "");
  }

  // Reads the conversation content from a file saved
  public String readFile(String filename) {
    String contents = "";
    try {
      String FILENAME = context.getFilesDir().getPath() + "/" + filename;
      File storage = new File(FILENAME);
      // A missing file is not an error: contents stays "" and that is what is returned. An
      // IOException while reading also ends with "", or with nothing read so far.
      if (storage.exists()) {
        FileInputStream inputReaderConversation = context.openFileInput(filename);
        try {
        if (inputReaderConversation != null) {
          InputStreamReader inputStreamReaderConversation =
                  new InputStreamReader(inputReaderConversation);
          BufferedReader bufferedReaderConversation =
                  new BufferedReader(inputStreamReaderConversation);
          StringBuilder sBuilder = new StringBuilder();

          String receiveString = "";
          // readLine strips line terminators and nothing is appended between lines, so a saved
          // "a\nb" comes back as "ab".
          while ((receiveString = bufferedReaderConversation.readLine()) != null) {
            sBuilder.append(receiveString);
          }

          contents = sBuilder.toString();
        }
        } finally {
          // Only the underlying FileInputStream is closed; the reader wrappers hold no other
          // resource.
          inputReaderConversation.close();
        }
      }
    } catch (IOException e) {
    }
    return contents;
  }

  // Set the last message id received
  public void saveLastMessageId(String id) {
    // apply() queues the write to disk and returns at once, so the new value is visible through
    // pref immediately but may not be on disk yet.
    pref.edit().putString("LAST_MESSAGE_ID", id).apply();
  }

  // Set the Connection Id
  public void saveConnectionId(String connectionId) {
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("connectionId", connectionId);
    editor.apply();
  }

  //Encode a message
  public byte[] buildMessageBytes(int messageType, String from, String fromName, String message) {
    // Stays null if building or serialising throws, for example when the generated protobuf
    // setters reject a null from, fromName or message. Callers must handle a null result.
    byte[] bytes = null;
    try {
        ChatMessages.ChatMessage.Builder messageBuilder = ChatMessages.ChatMessage.newBuilder();
        messageBuilder.setMessageType(messageType);
        messageBuilder.setMessage(message);
        messageBuilder.setFrom(from);
        messageBuilder.setFromName(fromName);
        ChatMessages.ChatMessage asObject = messageBuilder.build();
        bytes = asObject.toByteArray();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return bytes;
  }

  //Parse the date into a readable string
  public String formatTimestamp(long timestamp, String dateFormat){
    // The Calendar uses the device's default time zone, so the same timestamp can format
    // differently on devices set to different zones. dateFormat uses
    // android.text.format.DateFormat pattern letters, for example "HH:mm" for hour and minutes.
    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    calendar.setTimeInMillis(timestamp);
    return DateFormat.format(dateFormat, calendar).toString();
  }

  // Write a list of messages to a file for future use
  public void writeFile(String filename, String value) {
    try {
      //Check if file exists, if not create it
      String FILENAME = context.getFilesDir().getPath() + "/" + filename;
      File storage = new File(FILENAME);
      // createNewFile is not required for the write, because openFileOutput creates the file
      // itself. In MODE_PRIVATE it truncates, so each call replaces the whole file rather than
      // appending.
      if (storage.exists() == false) {
        storage.createNewFile();
      }

      OutputStreamWriter outputWriterConversation =
              new OutputStreamWriter(context.openFileOutput(filename, context.MODE_PRIVATE));
      try {
        outputWriterConversation.write(value);
      } finally {
        outputWriterConversation.close();
      }
    } catch (IOException e) {
    }
  }

  //Delete a file
  public void deleteFile (String filename) {
    try {
      String FILENAME = context.getFilesDir().getPath() + "/" + filename;
      File storage = new File(FILENAME);
      // The boolean returned by delete() is ignored, so a failed delete is indistinguishable from
      // success.
      if (storage.exists()) {
        storage.delete();
      }
    } catch (Exception e) {
    }
  }

}
