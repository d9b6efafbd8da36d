// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. Plate number text checks.
package com.parkingwang.keyboard;

public class Texts {

    /** New-energy plates have 8 characters (ordinary ones 7). */
    public static boolean isNewEnergyType(String number) {
        return number != null && number.length() == 8;
    }
}
