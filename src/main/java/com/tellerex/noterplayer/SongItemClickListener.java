package com.tellerex.noterplayer;

import android.view.View;
import android.widget.AdapterView;

final class SongItemClickListener implements AdapterView.OnItemClickListener
{
	final Player player;
	SongItemClickListener(Player player)
		{this.player=player;}

	@Override public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// With play-next on, any row but the first opens a question; the check returns to
		// currentIndex, and a step question (answered at once) plays the row.
		if(Question.isPlayNextEnabled()&&position!=0)
		{
			player.runOnUiThread(new CheckDefaultItemRunnable(this));
			if(wusjpmain.nextExam().showQuestion(player.activityContext, position))
				player.playEntry(position, true);
		}
		else player.runOnUiThread(new PlayItemRunnable(this, position));
	}
}
