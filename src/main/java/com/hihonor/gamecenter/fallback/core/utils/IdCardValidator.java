/*
 * Singleton that checks only the shape of an ID card number: 17 digits followed by one digit or an
 * upper- or lowercase X. Null or empty input is rejected before matching.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 * <p>
 * 身份证校验工具
 */
public final class IdCardValidator {

    public static final IdCardValidator INSTANCE = new IdCardValidator();

    private IdCardValidator() {
    }

    /**
     * 校验身份证号格式
     *
     * @param idCardNumber 身份证号码
     * @return 身份证号码是否合法 true-合法、false-非法
     */
    public final boolean isValidIdCardNumber(String idCardNumber) {
        if (TextUtils.isEmpty(idCardNumber)) {
            return false;
        }
        String regex = "^\\d{17}(\\d|X|x)$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCardNumber);
        return matcher.matches();
    }
}
