/*
 * Holds the shared ClientKey for access options and creates profile and email scopes when the
 * class loads.
 */
package app.settings;

import client.ClientKey;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ClientKey ACCESS_OPTIONS = new ClientKey(2);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
