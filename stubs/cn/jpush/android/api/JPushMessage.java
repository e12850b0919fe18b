/*
 * Stand-in for the JPush Android client (cn.jpush.android.api.JPushMessage), which no registry serves
 * and whose push service cannot be had. Own code written from the app's callers.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * The answer to one tag operation: the caller's sequence number, an error code (0 = success), the
 * tags concerned and, for checkTagBindState, whether the tag is bound.
 */
public class JPushMessage {

    private final int mSequence;
    private final int mErrorCode;
    private final Set<String> mTags;
    private final String mCheckTag;
    private final boolean mTagCheckStateResult;

    JPushMessage(int sequence, int errorCode, Set<String> tags, String checkTag, boolean tagCheckStateResult) {
        mSequence = sequence;
        mErrorCode = errorCode;
        mTags = tags;
        mCheckTag = checkTag;
        mTagCheckStateResult = tagCheckStateResult;
    }

    public int getSequence() {
        return mSequence;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public boolean getTagCheckStateResult() {
        return mTagCheckStateResult;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + mSequence + ", errorCode=" + mErrorCode + ", tags=" + mTags
                + ", checkTag=" + mCheckTag + ", tagCheckStateResult=" + mTagCheckStateResult + "}";
    }
}
