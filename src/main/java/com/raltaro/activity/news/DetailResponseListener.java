/*
 * Turns the detail endpoint's JSON reply into the rendered article page. A reply with flag 1 and
 * at least one parsed article fills the activity's newsItem, content and title, picks the bottom
 * bar and theme by fromType, then assembles a full HTML document in NewsDetailActivity's static
 * fields and loads it into the WebView. Every other outcome lands on flipper child 2 with the
 * bottom bar hidden. Because it writes straight into the activity's package-private fields,
 * newsItem stays null until a reply succeeds.
 */
package com.raltaro.activity.news;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;

import com.raltaro.news.DataManager;
import com.raltaro.news.NetworkErrorHandler;
import com.raltaro.g.ToastUtil;
import com.raltaro.parser.NewsListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情内容页-接口响应回调
 */
class DetailResponseListener implements Response.Listener<String> {

    final NewsDetailActivity activity;

    DetailResponseListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject obj = new JSONObject(response);

                // getInt throws JSONException when flag is missing or not numeric, and the catch
                // below turns that into the error page; any value other than 1 also counts as
                // failure.
                if (obj.getInt("flag") == 1) {

                    // The parser gets the whole raw string, not obj, and only the first article of
                    // the list is shown.
                    activity.newsList = NewsListParser.parseNewsList(activity, response);
                    if (activity.newsList != null && activity.newsList.size() > 0) {

                        // 新闻条目
                        activity.newsItem = activity.newsList.get(0);
                        activity.content = activity.newsItem.getContent();
                        activity.title = activity.newsItem.getTitle();
                        activity.titleView.setText(activity.title);

                        // 底部按钮
                        activity.bottomLayout.setVisibility(View.VISIBLE);
                        // fromType 0 hides the bottom bar and forces night mode for this view
                        // without saving it to Preferences, so the night CSS is chosen below even
                        // if the saved setting is day.
                        if (activity.fromType == 0) {
                            activity.bottomLayout.setVisibility(View.GONE);
                            activity.blackMode = true;
                        } else {
                            // The favourite state is read before applyTheme so the icon starts in
                            // the right state; source and access time are HTML-escaped so
                            // characters such as < or & in them cannot break the summary markup.
                            activity.isCollect = DataManager.isCollected(activity, activity.newsItem.getId());
                            NewsDetailActivity.summaryHtml = NewsDetailActivity.SUMMARY_START
                                    + TextUtils.htmlEncode(String.valueOf(activity.newsItem.getSource()))
                                    + NewsDetailActivity.SUMMARY_MIDDLE
                                    + TextUtils.htmlEncode(String.valueOf(activity.newsItem.getAccessTime()))
                                    + NewsDetailActivity.SUMMARY_END;
                        }
                        // cssTheme must be set before htmlContent is built, because the document
                        // embeds whichever theme string is current.
                        if (activity.blackMode) {
                            NewsDetailActivity.cssTheme = NewsDetailActivity.CSS_NIGHT;
                        } else {
                            NewsDetailActivity.cssTheme = NewsDetailActivity.CSS_DAY;
                        }

                        activity.applyTheme(activity.blackMode);
                        if (activity.fromType == 0) {
                            // Pieces are joined in a fixed order: head, scripts, base and theme
                            // CSS, closing style and head, body wrapper, article, then the
                            // trailing script. The scripts come before the body because they write
                            // the viewport meta and define setBackground. Only this branch leaves
                            // out summaryHtml.
                            NewsDetailActivity.htmlContent = NewsDetailActivity.HTML_HEAD
                                    + NewsDetailActivity.scriptHead + NewsDetailActivity.CSS_BASE
                                    + NewsDetailActivity.cssTheme
                                    + NewsDetailActivity.STYLE_END
                                    + NewsDetailActivity.BODY_START
                                    + activity.content
                                    + NewsDetailActivity.BODY_END;
                        } else {
                            NewsDetailActivity.htmlContent = NewsDetailActivity.HTML_HEAD
                                    + NewsDetailActivity.scriptHead + NewsDetailActivity.CSS_BASE
                                    + NewsDetailActivity.cssTheme
                                    + NewsDetailActivity.STYLE_END
                                    + NewsDetailActivity.BODY_START
                                    + NewsDetailActivity.summaryHtml
                                    + activity.content
                                    + NewsDetailActivity.BODY_END;
                        }

                        // show the content page
                        activity.viewFlipper.setDisplayedChild(1);
                        // With the asset base URL, relative references in the article resolve
                        // under the app's assets; the page is passed as UTF-8 HTML text.
                        activity.webView.loadDataWithBaseURL("file:///android_asset", NewsDetailActivity.htmlContent, "text/html", "utf-8", null);
                    } else {
                        // no article in the answer: show the error page
                        activity.viewFlipper.setDisplayedChild(2);
                        activity.bottomLayout.setVisibility(View.GONE);
                    }

                } else {
                    // show the error page
                    activity.viewFlipper.setDisplayedChild(2);
                    activity.bottomLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and shown as the error page, with no toast.
                e.printStackTrace();
                activity.viewFlipper.setDisplayedChild(2);
                activity.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            // A null body is the only failure that also shows the NO_NEWS_MSG toast.
            activity.viewFlipper.setDisplayedChild(2);
            activity.bottomLayout.setVisibility(View.GONE);
            ToastUtil.showToast(activity, NetworkErrorHandler.NO_NEWS_MSG);
        }
    }
}
