// Stand-in for Sentry's view hierarchy node: bounds, a mask flag and children.
package io.sentry.android.replay.viewhierarchy;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import masking.MaskingVisitor;

public final class f {
    public final Rect bounds;
    public final boolean masked;
    public final List<f> children = new ArrayList<>();

    public f(Rect bounds, boolean masked) {
        this.bounds = bounds;
        this.masked = masked;
    }

    public void c(MaskingVisitor visitor) {
        visitor.visit(this);
        for (f child : children) {
            child.c(visitor);
        }
    }
}
