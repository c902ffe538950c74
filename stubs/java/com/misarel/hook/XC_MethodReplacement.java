// Stand-in for the hook engine's replacing callback (com.misarel.hook); nothing is hooked here.
package com.misarel.hook;

public abstract class XC_MethodReplacement extends XC_MethodHook {
    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
