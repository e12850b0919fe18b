package pellarel.com.hdbitvision.widget.scaletimebar;

/**
 * A stretch of time that has a recording, drawn on the time bar.
 */
public class RecordDataExistTimeSegment {

    private final long mStartTimeInMillisecond;
    private final long mEndTimeInMillisecond;
    /** The record's file type (e.g. normal or alarm recording); picks the colour. */
    private final int mType;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond, int type) {
        mStartTimeInMillisecond = startTimeInMillisecond;
        mEndTimeInMillisecond = endTimeInMillisecond;
        mType = type;
    }

    public long getStartTimeInMillisecond() {
        return mStartTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return mEndTimeInMillisecond;
    }

    public int getType() {
        return mType;
    }
}
