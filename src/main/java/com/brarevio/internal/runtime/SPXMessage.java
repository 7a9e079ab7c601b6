/*
 * Represents one tagged message with an id, sender, recipient and a map of other fields. It is
 * built from incoming JSON or by local code, and toJson turns it back into JSON. A message with an
 * empty tag becomes a null message. From JSON, a missing or empty tag or id does the same. A null
 * message has empty string fields and empty data, isNull returns true for it, and toJson yields
 * {}. Callers register Future objects through expect to await a reply of a given type, and these
 * stay in the futures list.
 */
package com.brarevio.internal.runtime;

import com.brarevio.internal.utility.ResolvableFuture;
import com.brarevio.v4.exceptions.SPXException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SPXMessage {

  public final String tag;
  public final Map<String, Object> data;
  public final String id;
  public final String sender;
  public final String recipient;
  /**
   * Futures added by expect, in call order; each is an inner instance tied to this message.
   */
  public final ArrayList<Future> futures = new ArrayList<>();

  public SPXMessage(JSONObject json) {
    this.data = new HashMap<>();

    String t = "", i = "", s = "", r = "";
    try {
      Iterator<String> it = json.keys();
      while (it.hasNext()) {
        String key = it.next();
        Object val = json.get(key);
        // Only a String TAG, id, sender or recipient is taken as a header; a value of another type
        // under these keys falls through to the final branch and lands in data.
        if (key.equals("TAG") && val instanceof String) {
          t = (String) val;
        } else if (key.equals("ORIGIN")) {
          // no-op
        } else if (key.equals("id") && val instanceof String) {
          i = (String) val;
        } else if (key.equals("sender") && val instanceof String) {
          s = (String) val;
        } else if (key.equals("recipient") && val instanceof String) {
          r = (String) val;
        } else {
          this.data.put(key, val);
        }
      }
    } catch (JSONException e) {
      // keep whatever was read before the error
    }

    // Either missing header makes the whole message null even if other fields were read, e.g.
    // {"TAG":"Ping","x":1} ends with empty data.
    if (t.equals("") || i.equals("")) {
      this.tag = "";
      this.id = "";
      this.sender = "";
      this.recipient = "";
      this.data.clear();
    } else {
      this.tag = t;
      this.id = i;
      this.sender = s;
      this.recipient = r;
    }
  }

  public SPXMessage(String tag, Map<String, Object> data) {
    this(tag, "", data);
  }

  public SPXMessage(String tag, SPXMessage parent, Map<String, Object> data) {
    // Replies are addressed to "Message_" plus the parent's id, e.g. parent id SDK123 gives
    // recipient Message_SDK123.
    this(tag, "Message_" + parent.id, data);
  }

  public SPXMessage(String tag, String recipient, Map<String, Object> data) {
    if (tag.equals("")) {
      this.tag = "";
      this.id = "";
      this.sender = "";
      this.recipient = "";
      this.data = new HashMap<>();
    } else {
      this.tag = tag;
      // The id is "SDK" plus the digits of a random double, e.g. 0.4821 gives SDK4821.
      this.id = "SDK" + String.valueOf(Math.random()).replace("0.", "");
      this.sender = "SDK";
      this.recipient = recipient;
      this.data = new HashMap<>(data);
    }
  }

  public Future expect(String type) {
    Future future = new Future(type);
    this.futures.add(future);
    return future;
  }

  public Future expectSuccess() {
    return this.expect("StatusMessage");
  }

  public Object get(String key) {
    return this.data.get(key);
  }

  /**
   * Missing or non-numeric values read as 0, which looks the same as a stored 0; getLong below
   * works alike and truncates, e.g. 2.7 becomes 2.
   */
  public double getDouble(String key) {
    Object value = this.data.get(key);
    if (!(value instanceof Number)) {
      return 0;
    } else {
      return ((Number) value).doubleValue();
    }
  }

  public JSONObject getJsonObject(String key) {
    Object value = this.data.get(key);
    if (!(value instanceof JSONObject)) {
      return null;
    } else {
      return (JSONObject) value;
    }
  }

  public long getLong(String key) {
    Object value = this.data.get(key);
    if (!(value instanceof Number)) {
      return 0;
    } else {
      return ((Number) value).longValue();
    }
  }

  public String getString(String key) {
    Object value = this.data.get(key);
    if (!(value instanceof String)) {
      return null;
    } else {
      return (String) value;
    }
  }

  public boolean isNull() {
    return this.tag.equals("");
  }

  public JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject();
    if (this.isNull()) {
      return object;
    }

    for (String key : this.data.keySet()) {
      Object value = this.data.get(key);
      object.put(key, JSONObject.wrap(value));
    }

    // Headers are written after data, so they replace any data entries with the same keys; putOpt
    // leaves out a null sender or recipient.
    object.put("TAG", this.tag);
    object.put("id", this.id);
    object.putOpt("sender", this.sender);
    object.putOpt("recipient", this.recipient);

    return object;
  }

  public class Future extends ResolvableFuture<SPXMessage, SPXException> {

    public final String messageType;

    public Future(String type) {
      this.messageType = type;
    }

  }

}
