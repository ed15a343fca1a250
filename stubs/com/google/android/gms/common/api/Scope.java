// Stand-in for Play services' OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(int version, String uri) {
    }
}
