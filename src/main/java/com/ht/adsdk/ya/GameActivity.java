/*
 * Game activity that sends back presses to Ads.exit and uses the volume keys to set music volume
 * directly.
 */
package com.ht.adsdk.ya;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.google.firebase.MessagingUnityPlayerActivity;

/**
 * 活动
 *
 */
public class GameActivity extends MessagingUnityPlayerActivity {
    /**
     * 返回键交给退出逻辑处理，音量键调节媒体音量
     *
     * @param keyCode    按键码
     * @param KeyEvent 按键事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent KeyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Ads.exit(this)){
                // False is returned only when Ads.exit reports true; otherwise back falls through
                // to the final return true.
                return false;
            }

        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume down lowers by one step (-1) and volume up raises by one step (+1).
            int adjust = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1;
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, AudioManager.FLAG_SHOW_UI);
        }
        // super.onKeyDown is never called, so every key that reaches here counts as handled.
        return true;
    }
}
