/*
 * Runs NewsListParser and CategoryListParser on replies that report failure, carry no items, or
 * carry items with missing or undecodable fields, and checks both the returned list and the toast
 * each case leaves. page() wraps data in a reply with flag 1, the success shape both parsers read.
 */
package com.raltaro.parser;

import static com.raltaro.news.NetworkErrorHandler.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.raltaro.AppTestBase;
import com.raltaro.model.Article;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.List;

/** The news list and channel parsers on bad input. */
public class ParserTest extends AppTestBase {

    final Context c = RuntimeEnvironment.getApplication();

    static String page(Object data) throws Exception {
        return new JSONObject().put("flag", 1).put("Msg", "").put("data", data).toString();
    }

    @Test
    public void newsListParserErrorPaths() throws Exception {
        // A flag of 0 gives an empty list and shows the reply's own Msg as the toast.
        assertTrue(NewsListParser.parseNewsList(c, "{\"flag\":0,\"Msg\":\"None Data\"}").isEmpty());
        assertEquals("None Data", lastToast());
        assertTrue(NewsListParser.parseNewsList(c, page(new JSONArray())).isEmpty());
        assertEquals(NO_MORE_MSG, lastToast());
        JSONObject good = new JSONObject();
        // Every field of the good item is the Base64 of its own key name, except ID, which encodes
        // "7"; the parser must decode ID back to the int 7 checked below.
        for (String k : "ID Title Img Source Link SharePath AccessTime Content".split(" ")) {
            good.put(k, Base64.getEncoder().encodeToString((k.equals("ID") ? "7" : k).getBytes()));
        }
        JSONObject noSource = new JSONObject(good.toString());
        noSource.remove("Source");
        // Of the good item and the copy without Source, only the good one is kept, and the bad one
        // only shows the data-error toast instead of emptying the whole list.
        List<Article> kept = NewsListParser.parseNewsList(c, page(new JSONArray().put(good).put(noSource)));
        assertEquals(DATA_ERROR_MSG, lastToast());
        assertEquals(1, kept.size());
        assertEquals(7, kept.get(0).getId());
        // JSONObject.put changes good itself, which is safe only because noSource was copied
        // earlier; its Title becomes the single character "A", which no Base64 decoding accepts,
        // and the parser lets the IllegalArgumentException through instead of skipping the item.
        assertThrows(IllegalArgumentException.class,
                () -> NewsListParser.parseNewsList(c, page(new JSONArray().put(good.put("Title", "A")))));
    }

    @Test
    public void channelParserErrorPaths() throws Exception {
        assertTrue(CategoryListParser.parseCategoryList(c, "{\"flag\":0,\"Msg\":\"busy\"}").isEmpty());
        assertEquals("busy", lastToast());
        // A channel with only ID, Name and Color is rejected, which leaves the list empty and
        // shows the data-error toast.
        JSONObject noDefault = new JSONObject().put("ID", "1").put("Name", "n").put("Color", "#000000");
        assertTrue(CategoryListParser.parseCategoryList(c, page(new JSONArray().put(noDefault))).isEmpty());
        assertEquals(DATA_ERROR_MSG, lastToast());
    }
}
