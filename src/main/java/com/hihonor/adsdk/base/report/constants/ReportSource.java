/*
 * Source-retained annotation type whose two int constants, 1 and 2, mark report origins.
 */
package com.hihonor.adsdk.base.report.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上报来源类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportSource {
    int sourceOne = 1;

    int sourceTwo = 2;
}
