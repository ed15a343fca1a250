// Stand-in for the ads SDK's banner view: a plain bar marked "Ad".
package ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context, String adUnitId) {
        super(context);
        setText("Ad");
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }
}
