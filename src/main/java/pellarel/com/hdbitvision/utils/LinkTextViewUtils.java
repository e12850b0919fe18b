package pellarel.com.hdbitvision.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.Map;

/**
 * Builds a text from pieces where some pieces are links.
 */
public class LinkTextViewUtils {

    /**
     * Joins the pieces in order into the view; the piece at index i gets spans.get(i) when the map
     * has that key. Links are clickable (LinkMovementMethod) and the highlight is cleared.
     */
    public static void linkText(TextView textView, String[] pieces, Map<Integer, ClickableSpan> spans) {
        if (textView == null || pieces == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < pieces.length; i++) {
            String piece = pieces[i] == null ? "" : pieces[i];
            int start = builder.length();
            builder.append(piece);
            ClickableSpan span = spans == null ? null : spans.get(i);
            if (span != null && piece.length() > 0) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
