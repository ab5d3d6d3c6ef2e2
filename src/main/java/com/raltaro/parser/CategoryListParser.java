/*
 * Turns a JSON category response into Channel objects. It shows a toast when the server reports
 * failure, when the response has no items, or when the JSON is malformed. The returned list is
 * never null.
 */
package com.raltaro.parser;

import android.content.Context;
import android.text.TextUtils;

import com.raltaro.model.Channel;
import com.raltaro.news.NetworkErrorHandler;
import com.raltaro.g.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser extends Base64Decoder {

    public static List<Channel> parseCategoryList(final Context context,
                                                  final String str) {
        List<Channel> result = new ArrayList<Channel>();
        // Null or empty input returns an empty list and shows no toast.
        if (!TextUtils.isEmpty(str)) {
            JSONObject jb;
            try {
                jb = new JSONObject(str);
                int flag = jb.getInt("flag");
                // Msg is read before flag is checked, so a response without it fails as a data
                // error even when flag is 1.
                String msg = jb.getString("Msg");
                if (flag == 1) {
                    JSONArray js = jb.getJSONArray("data");
                    for (int i = 0; i < js.length(); i++) {
                        Channel item = new Channel();
                        JSONObject jo = js.getJSONObject(i);
                        item.setID(jo.getString("ID"));
                        item.setName(jo.getString("Name"));
                        item.setDingyue(jo.getInt("IsDefault"));
                        item.setColor(jo.getString("Color"));
                        result.add(item);
                    }
                    // A success response with an empty data array shows the no-more message.
                    if (result.size() == 0) {
                        ToastUtil.showToast(context,
                                NetworkErrorHandler.NO_MORE_MSG);
                    }
                } else {
                    ToastUtil.showToast(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(context,
                        NetworkErrorHandler.DATA_ERROR_MSG);
            }
        }

        return result;
    }




}
