/*
 * Sizes the player screen from measured widths: the side list gets what the render surface leaves,
 * the caption matches the surface, and the video view becomes a square of the side width. It then
 * shows or hides the head image, marks the player ready, clicks play and checks the first list
 * row.
 */
package com.tellerex.noterplayer;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.andengine.opengl.view.RenderSurfaceView;

final class InitLayoutRunnable implements Runnable
{
	final Player player;
	InitLayoutRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
	{
		try
		{
			FrameLayout outerLayout = (FrameLayout) player.findViewById(R.id.linear0);
			LinearLayout listLayout = (LinearLayout) player.findViewById(R.id.linear1);
			RenderSurfaceView surface = (RenderSurfaceView) player.findViewById(R.id.wusjpp_rendersurfaceview);
			player.surfaceWidth = surface.getWidth();
			player.layoutWidth = outerLayout.getWidth();
			// For example, a 1280-pixel layout around a 960-pixel surface leaves 320 for the list
			// and the video square.
			player.sideWidth = player.layoutWidth - player.surfaceWidth;
			FrameLayout.LayoutParams listLayoutParam = (FrameLayout.LayoutParams) listLayout.getLayoutParams();
			listLayoutParam.width = player.sideWidth;
			listLayout.setLayoutParams(listLayoutParam);
			listLayout.requestLayout();
			listLayout.invalidate();
			// The speed-up button copies the measured width of the speed-down button.
			int buttonSize = player.findViewById(R.id.speeddown_btn).getWidth();
			Button speedUpBtn = (Button) player.findViewById(R.id.speedup_btn);
			LinearLayout.LayoutParams speedParam = (LinearLayout.LayoutParams) speedUpBtn.getLayoutParams();
			speedParam.width = buttonSize;
			speedUpBtn.setLayoutParams(speedParam);
			speedUpBtn.invalidate();
			TextView tv = (TextView) player.findViewById(R.id.caption);
			FrameLayout.LayoutParams tvParam = (FrameLayout.LayoutParams) tv.getLayoutParams();
			tvParam.width = player.surfaceWidth;
			tv.setLayoutParams(tvParam);
			tv.invalidate();
			LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) player.videoView.getLayoutParams();
			videoParam.width = player.sideWidth;
			videoParam.height = player.sideWidth;
			// Any head URL, even "none", sets the video height to 0.
			if(AppUtils.headUrl != null) videoParam.height = 0;
			// When no width is left over, the video view keeps its old params.
			if(player.sideWidth > 0)
			{
				player.videoView.setLayoutParams(videoParam);
				player.videoView.invalidate();
				View root = player.videoView.getRootView();
				synchronized(root)
				{
					root.requestLayout();
					root.notifyAll();
				}
			}
			if (AppUtils.headUrl != null)
			{
				// The value "none" hides the head view; any other URL is fetched by LoadImageTask.
				if (!AppUtils.headUrl.equalsIgnoreCase("none"))
				{
					player.headView.setVisibility(View.VISIBLE);
					new LoadImageTask(player, player.headView).execute(new String[]{AppUtils.headUrl});
				}
				else player.headView.setVisibility(View.GONE);
			}
			else player.headView.setVisibility(View.GONE);
		}
		catch (Exception e){Log.d("ERROR", e.getMessage());}
		// These lines run even when the sizing throws, since the catch only logs.
		player.isReady=true;
		player.playButton.performClick();
		player.drawerList.setItemChecked(0, true);
	}
}
