/*
 * Helpers for 11-character mobile numbers: masking the middle four digits for display, and
 * validating both the length and a pattern that requires a leading 1 followed by a digit from 3 to
 * 8.
 */
package com.telmevo.basemoudle.utils;

import android.text.TextUtils;

public class PhoneNumUtil {
    /**
     * 显示用的电话: 手机号中间四位换成****，不足11位的(如座机)原样显示
     */
    public static String hidePhone(String phone) {
        // For example, "13812345678" becomes "138****5678". Strings shorter than 11 are returned
        // as they are, and any characters after index 10 are dropped.
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    /**
     * 验证手机号码
     * @param phoneNum
     * @return
     */
    public static boolean judgePhoneNums(String phoneNum) {
        // The length check runs first, so the regex only runs on 11-character strings.
        return isMatchLength(phoneNum, 11) && isMobileNO(phoneNum);
    }
    /**
     *
     * <方法介绍> 验证手机号码长度是否正确
     *
     */
    public static boolean isMatchLength(String str, int length) {
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 验证手机格式 MobilePhoneNO
     */
    public static boolean isMobileNO(String phoneNumber) {

        /*
         * 第一位必定为1，第二位为3到8之间的数字，其余9位可以为0-9
         */
        String num = "[1][345678]\\d{9}";
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // matches() requires the whole string to fit the pattern, so extra characters fail.
            return phoneNumber.matches(num);
        }
    }
}
