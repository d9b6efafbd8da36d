// Stand-in for the parkingwang vehicle plate keyboard (com.parkingwang.keyboard, not served by any
// registry): a small working plate keyboard. The engine gives the keys for each plate position.
package com.parkingwang.keyboard.engine;

public class KeyboardEngine {
    public static final String KEY_DELETE = "删除";
    public static final String KEY_OK = "确定";
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String SUFFIXES = "学警港澳挂";

    private boolean mHideOKKey = true;

    /** false shows the OK key in the bottom row. */
    public void setHideOKKey(boolean hideOKKey) {
        mHideOKKey = hideOKKey;
    }

    /**
     * Rows of keys for the plate position index (0 = province, 1 = city letter, then letters and
     * digits; the last position of a civil plate also offers the special suffixes). The bottom row
     * holds delete and, unless hidden, OK.
     */
    public String[][] keysFor(int index, int maxLength) {
        String chars;
        if (index == 0) {
            chars = PROVINCES;
        } else if (index == 1) {
            chars = LETTERS;
        } else if (index == maxLength - 1 && maxLength == 7) {
            chars = DIGITS + LETTERS + SUFFIXES;
        } else {
            chars = DIGITS + LETTERS;
        }
        int perRow = 10;
        int rows = (chars.length() + perRow - 1) / perRow;
        String[][] keys = new String[rows + 1][];
        for (int r = 0; r < rows; r++) {
            int end = Math.min(chars.length(), (r + 1) * perRow);
            keys[r] = new String[end - r * perRow];
            for (int i = r * perRow; i < end; i++) {
                keys[r][i - r * perRow] = String.valueOf(chars.charAt(i));
            }
        }
        keys[rows] = mHideOKKey ? new String[]{KEY_DELETE} : new String[]{KEY_DELETE, KEY_OK};
        return keys;
    }
}
