package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Does network I/O, so it must not run on the UI thread. adImageIndex advances on every attempt,
 * whether or not the download succeeds.
 */
final class AdImageLoader implements Runnable {
	final wusjpmain activity;

	AdImageLoader(wusjpmain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (this.activity.adVisible) {
				this.activity.adImage = (ImageView) this.activity.findViewById(R.id.adImg);
				URL url = new URL("http://elearning.exampleco.example/yellow_oranges/img.php?n="+ String.valueOf(this.activity.adImageIndex++));
				URLConnection conn = url.openConnection();
				// A missing or non-numeric DELAY_SECOND header throws here, so the catch resets
				// adImageIndex.
				int duration = Integer.valueOf(conn.getHeaderField("DELAY_SECOND"));
				Bitmap bitmap;
				try (InputStream in = conn.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				// once image downloaded and show ads flag is yes
				if (this.activity.adVisible) {
					// post runs the updater on the UI thread, where the view may be changed.
					this.activity.adImage.post(
							new AdImageUpdater(this, bitmap, duration));
				}
			}
		} catch (Exception e) {
			// restart from the first ad image next time
			this.activity.adImageIndex = 0;
		}
	}
}
