// Stand-in for Umeng push: a pushed message, parsed from
// {"msg_id":"..","display_type":"notification"|"custom",
//  "body":{"title":..,"text":..,"ticker":..,"custom":..,"builder_id":1,"after_open":"go_custom"},
//  "extra":{"key":"value",..}}
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id, display_type, after_open;
    public String title, text, ticker, custom;
    public int builder_id;
    public Map<String, String> extra = new HashMap<String, String>();
    final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
        after_open = body.optString("after_open");
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String k = it.next();
                extra.put(k, ex.optString(k));
            }
        }
    }

    /** The message JSON, as received. */
    @Override
    public String toString() { return raw.toString(); }
}
