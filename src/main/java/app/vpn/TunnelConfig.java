/*
 * Parcelable that holds a tunnel's id, name and settings strings for the start call to the tunnel
 * service. writeToParcel writes them as one block that begins with its own size.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import shared.ParcelCreator;

public final class TunnelConfig implements Parcelable {
    public static final Parcelable.Creator<TunnelConfig> CREATOR = new ParcelCreator(8);

    public String settings;

    public String name;
    public String tunnelId;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int oldPos = dest.dataPosition();
        // Placeholder size, overwritten below once the block length is known; if the strings take
        // 40 bytes, the stored size is 44, because the int counts itself.
        dest.writeInt(0);
        // The order tunnelId, name, settings is the wire layout, and any reader must use the same
        // order.
        dest.writeString(this.tunnelId);
        dest.writeString(this.name);
        dest.writeString(this.settings);
        int newPos = dest.dataPosition();
        dest.setDataPosition(oldPos);
        dest.writeInt(newPos - oldPos);
        dest.setDataPosition(newPos);
    }
}
