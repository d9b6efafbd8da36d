/*
 * Builds a signed payment-request URL for one order and passes it, with the caller's Context, to
 * JianHangWeb.toOpen. click assembles a fixed-order key=value string that includes the PUB value
 * and hashes it with md5.encryptMD5. It turns the digest into 32 lowercase hex digits. It then
 * rebuilds the same string without the PUB segment and appends the digest as MAC.
 */
package com.sellenex.longPay;

import android.content.Context;

import java.math.BigInteger;

public class LongActivity {

    public static void click(Context context,String order_sn,String payment) {

        String ese = "comccbpay" + "YOUR_MERCHANT_ID" + "MeiLinApp";
        // THIRDAPPINFO begins with '&', so it can follow REFERER directly in both strings.
        String THIRDAPPINFO = "&THIRDAPPINFO=" + ese;

        String MERCHANTID = "YOUR_MERCHANT_ID";//商户号
        String POSID = "001420533";//柜台号
        String BRANCHID = "130000000";//分行号
        String ORDERID = order_sn;// 订单号
        String PAYMENT = payment;//金额
        String CURCODE = "01";//币种
        String TXCODE = "520100";//交易码
        String REMARK1 = "";//备注一
        String REMARK2 = "";//备注二
        String TYPE = "1";
        String PUB = "YOUR_PUB_KEY";//参与签名，不拼入请求地址
        String GATEWAY = "Z1";
        String CLIENTIP = "";
        String REGINFO = "";
        String PROINFO = "";
        String REFERER = "";

        // Empty fields still appear, as in 'REMARK1=&', so they are part of the hashed text, and
        // the field order here fixes the bytes that get hashed.
        String sign = "MERCHANTID=" + MERCHANTID + "&" + "POSID=" + POSID + "&" + "BRANCHID=" + BRANCHID + "&"
                + "ORDERID=" + ORDERID + "&" + "PAYMENT=" + PAYMENT + "&" + "CURCODE=" + CURCODE + "&" + "TXCODE=" + TXCODE + "&"
                + "REMARK1=" + REMARK1 + "&" + "REMARK2=" + REMARK2 + "&" + "TYPE=" + TYPE + "&" + "PUB=" + PUB + "&" + "GATEWAY=" + GATEWAY + ""
                + "&" + "CLIENTIP=" + CLIENTIP + "&" + "REGINFO=" + REGINFO + "&" + "PROINFO=" + PROINFO + "&" + "REFERER=" + REFERER + THIRDAPPINFO;

        BigInteger bigIntegeroldstr = null;
        try {
            //MD5加密
            byte[] md5str = md5.encryptMD5(sign.getBytes());
            //转成BigInteger类型
            bigIntegeroldstr = new BigInteger(1, md5str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //转成16进制
        String mac = bigIntegeroldstr.toString(16);

                // MERCHANTID is reused to hold the query string: the signed text in the same
                // order, minus the 'PUB=...&' segment.
                MERCHANTID = "MERCHANTID=" + MERCHANTID + "&" + "POSID=" + POSID + "&" + "BRANCHID=" + BRANCHID + "&" + "ORDERID=" + ORDERID
                + "&" + "PAYMENT=" + PAYMENT + "&" + "CURCODE=" + CURCODE + "&" + "TXCODE=" + TXCODE + "&"
                + "REMARK1=" + REMARK1 + "&" + "REMARK2=" + REMARK2 + "&" + "TYPE=" + TYPE + "&" + "GATEWAY=" + GATEWAY + ""
                + "&" + "CLIENTIP=" + CLIENTIP + "&" + "REGINFO=" + REGINFO + "&" + "PROINFO=" + PROINFO + "&" + "REFERER=" + REFERER + THIRDAPPINFO;

        // String.format left-pads with spaces to width 32 and replace turns them into zeros,
        // restoring leading zeros that toString(16) drops; a digest whose first byte is 0x00
        // yields 30 hex digits, which become '00' followed by those 30.
        String url = "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?" + MERCHANTID + "&" + "MAC=" + String.format("%32s", mac).replace(' ', '0');
        JianHangWeb.toOpen(context,url);

    }
}
