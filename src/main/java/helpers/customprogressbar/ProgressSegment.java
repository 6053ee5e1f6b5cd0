package helpers.customprogressbar;

import android.os.Parcel;

/**
 * One coloured part of a CustomSeekBar, as wide as its progress.
 */
public class ProgressSegment {
    public String name;
    public float progress;
    public int color;

    public ProgressSegment(Parcel in) {
        name = in.readString();
        progress = in.readFloat();
        color = in.readInt();
    }
}
