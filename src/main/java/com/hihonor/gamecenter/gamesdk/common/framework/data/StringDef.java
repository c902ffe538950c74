/*
 * A meta-annotation kept only in source that carries a string array, empty by default, for the
 * annotations it marks.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE) @Target(ElementType.ANNOTATION_TYPE)
public @interface StringDef {
    String[] value() default {};

}
