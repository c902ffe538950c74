// Stand-in for the hook engine's bridge (com.misarel.hook); with no hooks installed, the original is the method itself.
package com.misarel.hook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class XBridge {
    private XBridge() {
    }

    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        if (!(method instanceof Method)) {
            throw new IllegalArgumentException("only methods can be invoked: " + method);
        }
        return ((Method) method).invoke(thisObject, args);
    }
}
