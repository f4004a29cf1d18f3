// Stand-in for cn.hzw.doodle.DoodleColor (the hzw Doodle library): the colour a doodle pen draws with.
package cn.hzw.doodle;

import android.graphics.Bitmap;

public class DoodleColor {
    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** A plain colour has no bitmap: null. */
    public Bitmap getBitmap() {
        return null;
    }
}
