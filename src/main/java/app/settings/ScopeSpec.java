/*
 * ApiOptions value with a shared DEFAULT instance. hashCode hashes a fixed array of constants, so
 * every instance gets the same hash. equals returns true for the same object and false for null or
 * any non-ScopeSpec; for any other ScopeSpec it depends on five ObjectUtils.equal checks.
 */
package app.settings;

import api.ApiOptions;

import common.ObjectUtils;

import java.util.Arrays;

public final class ScopeSpec implements ApiOptions {
    public static final ScopeSpec DEFAULT = new ScopeSpec();

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof ScopeSpec)) {
                return false;
            }
            ScopeSpec scopeSpec = (ScopeSpec) obj;
            scopeSpec.getClass();
            if (!ObjectUtils.equal(null, null) || !ObjectUtils.equal(null, null) || !ObjectUtils.equal(null, null) || !ObjectUtils.equal(null, null) || !ObjectUtils.equal(null, null)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
