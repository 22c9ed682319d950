package com.fenravan.jjystore.mobile.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备标识: a random UUID made on first use and kept in the preferences under "uuid", so the
 * device reports the same id on every login and logout.
 */
public class DeviceIdHelper {
    private final Context context;

    public DeviceIdHelper(Context context) {
        this.context = context;
    }

    public UUID getDeviceUuid() {
        String uuid = PrefsUtil.getString(context, "uuid");
        // A blank stored value counts as none and is replaced by a new id.
        if (CommonUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.putString(context, "uuid", uuid);
        }
        // Stored text that is not in UUID form throws IllegalArgumentException.
        return UUID.fromString(uuid);
    }
}
