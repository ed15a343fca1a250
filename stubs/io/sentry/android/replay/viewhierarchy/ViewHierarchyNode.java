// Stand-in for Sentry's view hierarchy node: bounds, a mask flag and children.
package io.sentry.android.replay.viewhierarchy;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import masking.MaskingVisitor;

public final class ViewHierarchyNode {
    public final Rect bounds;
    public final boolean masked;
    public final List<ViewHierarchyNode> children = new ArrayList<>();

    public ViewHierarchyNode(Rect bounds, boolean masked) {
        this.bounds = bounds;
        this.masked = masked;
    }

    public void traverse(MaskingVisitor visitor) {
        visitor.visit(this);
        // Always visits the children, unlike Sentry, whose callback can stop the descent by
        // returning false.
        for (ViewHierarchyNode child : children) {
            child.traverse(visitor);
        }
    }
}
