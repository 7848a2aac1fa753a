package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.util.adt.array.ArrayUtils;

/**
 * Loads an image file stored in an encoded form,
 * once the image is loaded into memory, applies a transparent text watermark over it
 */
public final class WatermarkedImage {
	public Bitmap image;
	private String title;
    final wusjpmain activity;
	private String filePath;
	private String notes;
	private boolean available;
	private boolean viewed;
	private boolean completed;
	String watermarkText;
    public ArrayList overlays;
    Random random;

    /**
     * Default state: no image, not available, and a placeholder path and title.
     */
    WatermarkedImage(wusjpmain owner, byte unused) {
        this.notes = "no notes provided";
        this.available = false;
        this.viewed = false;
        this.completed = false;
        this.watermarkText = "本繁體字版，適用下列國家：中華民國、美國、英國、日本等。";
        this.random = new Random();
        this.overlays = new ArrayList();
        this.filePath = "none";
        this.title = this.filePath;
        this.activity = owner;
    }
	/**
	 * take file path as constructor argument, load the encoded image content into memory
	 * @param fullPath -- path to encoded image
	 */
    public WatermarkedImage(wusjpmain owner, String fullPath) {
        this.notes = "no notes provided";
        this.viewed = false;
        this.completed = false;
        this.watermarkText = "本繁體字版，適用下列國家：中華民國、美國、英國、日本等。";
        this.random = new Random();
        this.overlays = new ArrayList();
        this.filePath = fullPath;
        this.title = this.filePath;
    	this.activity = owner;
        // Any exception leaves available false, so callers must check isLoaded() before using
        // image.
        try {
        	// if no encoding mode is set, no need to decode the file content!
        	boolean plain = AppUtils.gem.equals("none");
        	// currently only support this option
            if (plain || AppUtils.gem.equals("e1")) {
                File file = new File(this.filePath);
                byte[] fileData;
                try {
                    BufferedInputStream bi = new BufferedInputStream(new FileInputStream(file));
                    // readAllBytes closes the stream on every path.
                    fileData = WatermarkedImage.readAllBytes(bi);
                } catch (FileNotFoundException e) {
                    // file not found
                	this.available = false;
                	return;
                }
                // simple algorithm applied to image file
                if (!plain) ArrayUtils.reverse(fileData);
                // Inverts every bit in place, after the call above and before decoding.
                for (int i = 0; !plain && i < fileData.length; i++) {
                    fileData[i] ^= (byte)0xFF;
                }
                // mutable, so the watermark can be drawn on it
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Canvas needs a mutable bitmap; an immutable one makes drawWatermark throw.
                options.inMutable = true;
                // Undecodable data gives null here, so drawWatermark throws and available stays
                // false.
                this.image = BitmapFactory.decodeByteArray(
                		fileData, 0, fileData.length, options);
                this.drawWatermark();
                this.available = true;
                // capture scene width & height on the first page
                if (owner.pageIndex == 0) {
                	wusjpmain.markPageIndex(owner);
                	Player.sceneWidth = this.image.getWidth();
                	Player.sceneHeight = this.image.getHeight();
                }
            }
            // unsupported mode
            else {
            	this.available = false;
            }
        } catch (Exception e) {
        	this.available = false;
        }
    }
    /**
     * read the whole stream into a byte array
     * @param bi
     * @return the bytes read
     */
    private static byte[] readAllBytes(InputStream bi) {
        ByteArrayOutputStream output = null;
        try {
        	int chunk = 1024;
            byte[] data = new byte[chunk];
            output = new ByteArrayOutputStream(chunk);
            int read = 0;
            // A read error ends the loop and returns the bytes read so far. Zero-length reads just
            // repeat.
            while (read != -1) {
                read = bi.read(data);
                if (read > 0)
                    output.write(data, 0, read);
            }
        } catch (IOException e) {
        } finally {
            try {
                bi.close();
            } catch (IOException ignored) {
            }
        }
        return output.toByteArray();
    }
    /**
     * draw copyright text on the image content
     */
    private void drawWatermark() {
    	// Alpha runs from 0 to 255; the default is gray 153 at 45. Styles 1 and 9 only raise alpha
    	// to 60, and unlisted styles keep the defaults.
    	int colorR=153, colorG=153, colorB=153, a=45;
    	switch (AppUtils.watermarkColor) {
    	case 1:
    		a=60;
    		break;
    	case 2:
    		a=80;
    		break;
    	case 3:
    		colorR=100;
    		colorG=100;
    		colorB=100;
    		a=100;
    		break;
    	case 9:
    		a=60;
    		break;
    	case 4:
    		colorR=223;
    		colorG=16;
    		colorB=34;
    		a=150;
    		break;
    	case 5:
    		colorR=28;
    		colorG=21;
    		colorB=233;
    		a=150;
    		break;
    	}
        String text = AppUtils.watermarkPrefix + this.watermarkText;
        // Draws 80 lines at y = 10, 30, … 1590 on a canvas rotated -45 degrees about the top-left
        // corner.
        for (int i = 0; i < 80; i++) {
            // The split point falls in 1..length-5, so the text needs at least 6 characters.
            // Splitting "ABCDEFGH" at 3 gives "DEFGHABC", and each line rotates the one before it.
            int nextInt = random.nextInt(text.length()-5)+1;
            if (nextInt < text.length()) {
                String str = text.substring(nextInt);
                String str2 = text.substring(0, nextInt);
                text = str + str2;
            }
            int y = i * 20 + 10;
            Canvas canvas = new Canvas(this.image);
            // save/restore keeps the rotation from stacking across lines.
            canvas.save();
            canvas.rotate(-45f, 0f, 0f);
            Paint paint = new Paint();
            paint.setColor(Color.rgb(colorR, colorG, colorB));
            paint.setAlpha(a);
            paint.setTextSize(20f);
            paint.setAntiAlias(true);
            paint.setUnderlineText(false);
            canvas.drawText(text, -440, y, paint);
            canvas.restore();
        }
    }
    /**
     * set file title
     * @param title
     */
    public final void setTitle(String title) {
        // A null or empty title is replaced by a placeholder string.
        if (title == null || title.isEmpty()) {
            this.title = "Empty??";
        }
        else {
            this.title = title;
        }
    }
    /**
     * check image file available flag
     * @return true if the image is available
     */
    public final boolean isLoaded() {
        return this.available;
    }
    /**
     * change viewed flag
     */
    public final void markViewed() {
        this.viewed = true;
    }
    /**
     * change notes text
     * @param notes
     */
    public final void setNotes(String notes) {
        this.notes = notes;
    }
    /**
     * set user completed status
     */
    public final void markCompleted() {
        this.completed = true;
    }

}
