package com.zendelia.common.utils.commonutils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtil {
    /**
     * Pattern.matches needs the whole string to match: an optional "+" and digits, then 11 digits
     * starting with 1 and a second digit from 3 to 9. "13812345678" and "+8613812345678" pass,
     * while "12812345678" fails.
     */
    public static boolean isPhoneNumber(String phone){
        if(!TextUtils.isEmpty(phone)){
            return Pattern.matches("(\\+\\d+)?1[3456789]\\d{9}$", phone);
        }
        return false;
    }
}
