/*
 * Backs a list of FileEntry course rows that each have a checkbox. Check state lives in the static
 * checkedStates map, keyed by row position. resetChecks fills it with false when the adapter is
 * built, and the check methods change it. getView reads it to set each checkbox, and hasChecked
 * and getCheckedPositions read it back. getView reuses row views through a ListItemViews holder.
 * It formats each row's size and progress and sizes the text by AppUtils.screenSize. It loads the
 * cover image from local storage, or starts at most one ImageDownloadTask per missing image URL.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CourseListAdapter extends BaseAdapter {
    /**
     * Holds FileEntry objects; every method casts elements to FileEntry, and positions in this
     * list are the keys used in checkedStates.
     */
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps an image URL to a marker once a download for it has started, so rows scrolling back
     * into view do not start the same download again.
     */
    private HashMap pendingImages = new HashMap();
    /**
     * Static, so every adapter instance shares one map, and building a new adapter replaces it
     * with a fresh all-false map.
     */
    public static Map checkedStates;

    public CourseListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.resetChecks();
    }

    /**
     * Puts false for each position from 0 to size-1, so the Boolean unboxing in hasChecked,
     * getCheckedPositions and getView finds a value for every row, then forgets started downloads.
     */
    private void resetChecks() {
        checkedStates = new HashMap();

        int i;
        for (i = 0; i < this.items.size(); ++i) {
            checkedStates.put(i, false);
        }

        this.pendingImages.clear();
    }

    public final void checkAll() {
        for (int i = 0; i < this.items.size(); ++i) {
            checkedStates.put(i, true);
        }
    }

    /**
     * Compares ids without regard to case and checks only the first match, leaving every other
     * row's state unchanged; a name with no match changes nothing.
     */
    public final void checkByName(String name) {
        for (int i = 0; i < this.items.size(); ++i) {
            boolean b = ((FileEntry) this.items.get(i)).id.equalsIgnoreCase(name);
            if (b) {
                checkedStates.put(i, true);
                break;
            }
        }
    }

    public final void uncheckAll() {
        for (int i = 0; i < this.items.size(); ++i) {
            checkedStates.put(i, false);
        }
    }

    /**
     * Stops at the first checked position; an empty list returns false.
     */
    public final boolean hasChecked() {
        for (int i = 0; i < this.items.size(); ++i) {
            if ((Boolean) checkedStates.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the checked positions as Integer values in ascending order, or an empty list when
     * none are checked.
     */
    public final ArrayList getCheckedPositions() {
        ArrayList positions = new ArrayList();
        for (int i = 0; i < this.items.size(); ++i) {
            if ((Boolean) checkedStates.get(i)) {
                positions.add(Integer.valueOf(i));
            }
        }
        return positions;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the position as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ListItemViews views;
        // A new row is inflated only when there is no recycled view; a recycled row keeps its
        // holder in the view tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.course_row, null);
            views = new ListItemViews();
            views.titleView = (TextView) convertView.findViewById(R.id.title);
            views.subtitleView = (TextView) convertView.findViewById(R.id.filesize);
            views.icon = (ImageView) convertView.findViewById(R.id.img);
            views.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(views);
        } else {
            views = (ListItemViews) convertView.getTag();
        }

        FileEntry fileEntry = (FileEntry) this.items.get(position);

        views.titleView.setText(fileEntry.label);
        TextView t = views.subtitleView;
        Context c = this.context;

        // Divides by 2^30 bytes, for example 536870912 bytes gives 0.50, shown as "(0.50 G)" after
        // the filesize label.
        float sizeGb = (float) fileEntry.sizeBytes / 1.0737418E9F;
        String sizeLabel = c.getResources().getString(R.string.filesize);
        String text = sizeLabel + String.format("(%.2f G)", Float.valueOf(sizeGb));
        // Only an exact float value of 100 counts as done; for example, 99.99 still shows the
        // downloaded percentage.
        if (fileEntry.progress == 100.0F) {
            text = text + c.getResources().getString(R.string.alreadydone);
        } else {
            text = text + c.getResources().getString(R.string.alreadydownload) + String.valueOf(fileEntry.progress) + "%";
        }

        t.setText(text);

        views.checkBox.setChecked((Boolean) checkedStates.get(position));

        // These defaults stay in place for screenSize values other than 1, 3 and 4, for example 2.
        int subtitleSize = 12;
        int titleSize = 16;
        float scale = 1.0F;

        // Larger text and checkbox on bigger screens
        switch (AppUtils.screenSize) {
            case 1:
                titleSize = 16;
                subtitleSize = 12;
                scale = 1.0F;
                break;
            case 3:
                titleSize = 18;
                subtitleSize = 14;
                scale = 2.0F;
                break;
            case 4:
                scale = 2.0F;
                titleSize = 20;
                subtitleSize = 16;
        }

        // The sizes are in sp, so they follow the user's font scale.
        views.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        views.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);

        views.checkBox.setScaleX(scale);
        views.checkBox.setScaleY(scale);

        // Opaque white for finished items. Both branches set a background so a
        // recycled row never keeps the old color.
        if (fileEntry.progress == 100.0F) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundResource(R.color.lightblue);
        }

        // Uses the local file when it exists. Otherwise it shows a placeholder and fetches from a
        // path built on downloadUrl.
        String imgPath = DeviceUtil.getStoragePath() + fileEntry.picName;
        if (new File(imgPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            views.icon.setImageBitmap(bitmap);
        } else {
            views.icon.setImageResource(R.drawable.wusjpbook);
            imgPath = wusjpmain.downloadUrl + fileEntry.picName;
            // The marker is never removed here, so a URL whose download fails is not requested
            // again until resetChecks clears the map.
            if (this.pendingImages.get(imgPath) == null) {
                this.pendingImages.put(imgPath, "fetch");
                new ImageDownloadTask(views.icon).execute(new String[]{imgPath});
            }
        }
        // The icon is tagged with the path it shows, so a download for a row it no longer shows is dropped.
        views.icon.setTag(imgPath);

        return convertView;
    }
}
