/*
 * Parcelable that carries a tunnel's id and name, as returned by the tunnel service's start and
 * getTunnel calls.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import shared.ParcelCreator;

public final class TunnelDescriptor implements Parcelable {
    public static final Parcelable.Creator<TunnelDescriptor> CREATOR = new ParcelCreator(7);

    public String tunnelId;

    public String name;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int oldPos = dest.dataPosition();
        dest.writeInt(0);
        dest.writeString(this.tunnelId);
        dest.writeString(this.name);
        int newPos = dest.dataPosition();
        dest.setDataPosition(oldPos);
        // Back-patches the leading size int with the block length, header included, then returns
        // to the end so later writes follow the block.
        dest.writeInt(newPos - oldPos);
        dest.setDataPosition(newPos);
    }
}
