/*
 * Builds a plain-text send intent from an article's title, content, link and image URL and hands
 * it to the system chooser through the given activity. The fields are fixed at construction, so
 * share can be called any number of times with the same result.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares an article through the system share sheet.
 */
public class ShareHelper {

    private final Activity activity;
    private final String title;
    private final String content;
    private final String link;
    private final String imageUrl;

    public ShareHelper(Activity activity, String title, String content, String link, String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // The body joins title, content, link and image URL with newlines, in that order. A null
        // field shows up as the word null, because string concatenation converts it.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + link + "\n" + imageUrl);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
