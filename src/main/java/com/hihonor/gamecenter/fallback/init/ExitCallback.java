package com.hihonor.gamecenter.fallback.init;

/**
* Exit CallBack
*/
public interface ExitCallback {

    /**
    * on exit
    */
    void onExit(int type);
}
