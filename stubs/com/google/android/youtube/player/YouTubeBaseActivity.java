// Stand-in for the YouTube Android Player API: base activity for screens that host a player view.
// Here it is a plain Activity; the player views need nothing from it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
