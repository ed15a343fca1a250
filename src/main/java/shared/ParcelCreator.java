package shared;

import android.os.Parcel;
import android.os.Parcelable;

import app.vpn.TunnelConfig;
import app.vpn.TunnelDescriptor;

/**
 * Reads the size-prefixed blocks that writeToParcel writes: kind 7 a TunnelDescriptor, kind 8 a
 * TunnelConfig. The reader skips to the block's end, so fields it does not know are passed over.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        int start = source.dataPosition();
        int size = source.readInt();
        Object result;
        if (kind == 7) {
            TunnelDescriptor descriptor = new TunnelDescriptor();
            descriptor.tunnelId = source.readString();
            descriptor.name = source.readString();
            result = descriptor;
        } else {
            TunnelConfig config = new TunnelConfig();
            config.tunnelId = source.readString();
            config.name = source.readString();
            config.settings = source.readString();
            result = config;
        }
        source.setDataPosition(start + size);
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 7 ? new TunnelDescriptor[size] : new TunnelConfig[size];
    }
}
