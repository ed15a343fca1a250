// Stand-in for the ads SDK's banner view: a plain bar that shows its ad unit.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public final class AdView extends TextView {
    public final String adUnitId;

    public AdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setText("Ad");
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }
}
