package vpnstate;

import android.content.Context;
import android.content.SharedPreferences;

/** The VPN state kept across restarts: connection status and the last tunnel config. */
public final class VpnPersistentData {
    public final SharedPreferences preferences;

    public VpnPersistentData(Context context) {
        this.preferences = context.getSharedPreferences("VpnPersistentData", Context.MODE_PRIVATE);
    }
}
