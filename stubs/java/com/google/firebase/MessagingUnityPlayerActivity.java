// Stand-in for Firebase's Unity messaging activity (com.google.firebase): the Unity player activity
// with no messaging.
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
