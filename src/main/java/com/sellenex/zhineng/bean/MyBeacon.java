/*
 * Extends the library Beacon built from a scan record, adding getBytesDate to render the inherited
 * mBytes through ByteUtils.byteToString.
 */
package com.sellenex.zhineng.bean;

import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.utils.ByteUtils;

public class MyBeacon extends Beacon {


    public MyBeacon(byte[] scanRecord) {
        super(scanRecord);
    }
    public String getBytesDate()
    {
        return ByteUtils.byteToString(mBytes);
    }
}
