/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project):
 * its content is a FrameLayout holding the game's GL view, as the engine's is.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(mFrameLayout);
	}
}
