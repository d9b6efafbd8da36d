// Stand-in for BluetoothKit's Beacon (com.inuker.bluetooth.library, not served by any registry):
// a small working replacement that parses a BLE advertising scan record into its AD structures.
// A record is a run of [len][type][len-1 data bytes]; a zero length ends it (the zero padding).
package com.inuker.bluetooth.library.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class Beacon {
    public byte[] mBytes;
    public List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        if (scanRecord == null || scanRecord.length == 0) {
            return;
        }
        mBytes = ByteUtils.trimLast(scanRecord);
        int i = 0;
        while (i + 1 < mBytes.length && mBytes[i] != 0) {
            BeaconItem item = new BeaconItem();
            item.len = mBytes[i] & 0xFF;
            item.type = mBytes[i + 1] & 0xFF;
            // trimLast may have cut the last item's trailing zero bytes: they stay zero here.
            item.bytes = new byte[item.len - 1];
            System.arraycopy(mBytes, i + 2, item.bytes, 0, Math.min(item.len - 1, mBytes.length - i - 2));
            mItems.add(item);
            i += item.len + 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("preParse: ").append(ByteUtils.byteToString(mBytes)).append("\npostParse:\n");
        for (BeaconItem item : mItems) {
            sb.append(item).append("\n");
        }
        return sb.toString();
    }
}
