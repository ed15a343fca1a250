// Stand-in for AndroidX's typeface callback target: the text view the font goes to.
package widget;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceTarget {
    private final TextView textView;

    public TypefaceTarget(TextView textView) {
        this.textView = textView;
    }

    public void applyTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
