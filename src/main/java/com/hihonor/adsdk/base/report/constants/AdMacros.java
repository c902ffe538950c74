package com.hihonor.adsdk.base.report.constants;

/**
 * Placeholder tokens, each wrapped in double underscores. As interface constants they are inlined
 * into callers at compile time, so a changed value reaches only recompiled code. No token contains
 * any internal double underscore, so none occurs inside another. For example, __PRICE__ is not
 * found within __WIN_PRICE__ or __PRICE_RS__, and __GAID__ is not within __GAID_MD5__, so
 * replacing one token never alters another.
 */
public interface AdMacros {
    /**
     * 竞价失败宏
     */
    String auctionLoss = "__AUCTION_LOSS__";

    /**
     * 扩展数据宏
     */
    String extData = "__EXT_DATA__";

    /**
     * 高度宏
     */
    String height = "__HEIGHT__";

    /**
     * 宽度宏
     */
    String width = "__WIDTH__";



    /**
     * 点击按下位置 x 坐标
     */
    String downX = "__DOWN_X__";

    /**
     * 点击按下位置 y 坐标
     */
    String downY = "__DOWN_Y__";

    /**
     * 点击抬起位置 x 坐标
     */
    String upX = "__UP_X__";

    /**
     * 点击抬起位置 y 坐标
     */
    String upY = "__UP_Y__";

    /**
     * 点击压力值
     */
    String clickPressure = "__CLICK_PRESSURE__";

    /**
     * 抬起时点击压力值
     */
    String upClickPressure = "__UP_CLICK_PRESSURE__";

    /**
     * 按下时点击压力值
     */
    String downClickPressure = "__DOWN_CLICK_PRESSURE__";

    /**
     * 展示时间宏
     */
    String showTimeMacro = "__SHOW_TIME__";

    /**
     * gaid 宏
     */
    String gaidMacro = "__GAID__";

    /**
     * gaid MD5 值宏
     */
    String gaidMd5Macro = "__GAID_MD5__";

    /**
     * oaid 宏
     */
    String oaidMacro = "__OAID__";

    /**
     * oaid MD5 值宏
     */
    String oaidMd5Macro = "__OAID_MD5__";


    /**
     * 操作类型宏
     */
    String actionMacro = "__ACTION__";

    /**
     * 错误码宏
     */
    String codeMacro = "__CODE__";

    /**
     * 错误信息宏
     */
    String messageMacro = "__MSG__";

    /**
     * 扩展信息宏
     */
    String extMacro = "__EXT__";

    /**
     * 时间宏
     */
    String timeMacro = "__TIME__";

    /**
     * 来源宏
     */
    String srcMacro = "__SRC__";

    /**
     * 时间戳宏
     */
    String tsMacro = "__TS__";

    /**
     * 安装类型宏
     */
    String installTypeMacro = "__INSTALL_TYPE__";

    /**
     * SLD 宏
     */
    String sldMacro = "__SLD__";

    /**
     * 请求体宏
     */
    String reqBodyMacro = "__REQ_BODY__";

    /**
     * 上报方式宏
     */
    String trackMethodMacro = "__TRACK_METHOD__";


    /**
     * PRICE_RS 宏
     */
    String priceRs = "__PRICE_RS__";

    /**
     * 获胜价格宏
     */
    String winPriceMacro = "__WIN_PRICE__";

    /**
     * 最高落败价格宏
     */
    String highestLossPriceMacro = "__HIGHEST_LOSS_PRICE__";

    /**
     * 价格宏
     */
    String priceMacro = "__PRICE__";
}
