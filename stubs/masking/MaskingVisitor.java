// Stand-in for Sentry's masking pass: paints masked nodes' bounds and collects them.
package masking;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;

import java.util.List;

public final class MaskingVisitor {
    private final Paint paint = new Paint();
    private final List<Rect> masked;
    private final Canvas canvas;

    public MaskingVisitor(PixelCopyStrategy strategy, List<Rect> masked, Canvas canvas) {
        this.masked = masked;
        this.canvas = canvas;
        paint.setColor(Color.BLACK);
    }

    public void visit(ViewHierarchyNode node) {
        if (node.masked) {
            canvas.drawRect(node.bounds, paint);
            masked.add(node.bounds);
        }
    }
}
