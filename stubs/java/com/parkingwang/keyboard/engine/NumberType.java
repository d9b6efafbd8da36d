// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. How the plate type is chosen; AUTO_DETECT goes by the number typed.
package com.parkingwang.keyboard.engine;

public enum NumberType {
    AUTO_DETECT
}
