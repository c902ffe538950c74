// Stand-in for the hook engine's method callback (com.misarel.hook, an Xposed-style ART hook engine); nothing is hooked here.
package com.misarel.hook;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** The hooked call: its method, receiver and arguments. */
    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
    }

    /** Handle of an installed hook. */
    public class Unhook {
    }
}
