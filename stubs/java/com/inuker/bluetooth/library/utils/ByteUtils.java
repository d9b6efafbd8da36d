// Stand-in for BluetoothKit's ByteUtils (com.inuker.bluetooth.library, not served by any
// registry): a small working replacement for the hex conversion and trimming the app needs.
package com.inuker.bluetooth.library.utils;

public class ByteUtils {

    /** Upper-case hex, two digits a byte, no separators: {0x02, 0x1A} gives "021A". */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /** The reverse of byteToString. */
    public static byte[] stringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes without the trailing zero padding of a scan record. */
    public static byte[] trimLast(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        byte[] trimmed = new byte[end];
        System.arraycopy(bytes, 0, trimmed, 0, end);
        return trimmed;
    }
}
