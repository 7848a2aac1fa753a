/*
 * Downloads a bitmap from a URL string on a background thread and sets it on the given image view
 * when done.
 */
package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

final class LoadImageTask extends AsyncTask
{
	ImageView imageView;
	final Player player;

	public LoadImageTask(Player player, ImageView imageView)
	{
		super();
		this.player=player;
		this.imageView = imageView;
	}

	// Load image on Background Thread
	@Override protected final Object doInBackground(Object[] params)
		{return loadBitmap((String[])params);}

	private static Bitmap loadBitmap(String... url)
	{
		Bitmap bitmap = null;
		// Only the first URL is read.
		String tmp=url[0];
		// A failure while opening or decoding is printed and leaves the result null, which
		// onPostExecute still passes to setImageBitmap.
		try(InputStream input = new URL(tmp).openStream())
		{
			bitmap = BitmapFactory.decodeStream(input);
		}
		catch(Exception e)
			{e.printStackTrace();}
		return bitmap;
	}

	// After loading image bitmap on background thread, set imagebitmap to
	// imageview
	@Override protected final void onPostExecute(Object result)
	{
		Bitmap tmp=(Bitmap)result;
		imageView.setImageBitmap(tmp);
	}
}
