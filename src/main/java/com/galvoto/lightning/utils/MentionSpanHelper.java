package com.galvoto.lightning.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.widget.EditText;

import com.galvoto.lightning.callback.SimpleCallback;

/**
 * Marks the @mentions, #topics# and links of a comment being typed, as KeyCLickUtil marks them in
 * a post (a tapped @name opens that user's page). The three method names are the comment
 * screens' names for the same thing.
 */
public class MentionSpanHelper extends KeyCLickUtil {

    public MentionSpanHelper(Activity activity) {
        super(activity);
    }

    /**
     * The text with its spans; callback is told once they are set.
     */
    public SpannableString highlight(Context context, String text, EditText editText, SimpleCallback callback) {
        SpannableString spannable = getWeiBoContent(context, text, editText);
        callback.onCallback();
        return spannable;
    }

    public SpannableString toSpannable(Context context, String text, EditText editText, SimpleCallback callback) {
        return highlight(context, text, editText, callback);
    }

    public SpannableString buildMentionSpan(Context context, String text, EditText editText, SimpleCallback callback) {
        return highlight(context, text, editText, callback);
    }
}
