/*
 * Each tap grows the caption text by 30 percent, and every fifth tap returns it to the saved base
 * size.
 */
package com.tellerex.noterplayer;

import android.util.TypedValue;
import android.view.View;

final class FontSizeClickListener implements View.OnClickListener
{
	final Player player;
	FontSizeClickListener(Player player)
		{this.player=player;}

	@Override public final void onClick(View v)
	{
		float currentSize=player.captionView.getTextSize();
		if(player.fontStep==0)
			player.baseFontSize=currentSize;
		// Taps 0 to 3 each multiply by 1.3, about 2.86 times in all. Taps 4, 9, 14 and so on
		// restore baseFontSize, which is captured only at fontStep 0.
		if(player.fontStep%5==4)
		{
			player.captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, player.baseFontSize);
		}
		else
		{
			player.captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(currentSize*1.3));
		}
		player.fontStep++;
	}
}
