// Stand-in for BluetoothKit's BeaconItem (com.inuker.bluetooth.library, not served by any
// registry): one AD structure of a BLE scan record (length, AD type, data).
package com.inuker.bluetooth.library.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        return String.format("@Len = %02X, @Type = 0x%02X -> %s", len, type, ByteUtils.byteToString(bytes));
    }
}
