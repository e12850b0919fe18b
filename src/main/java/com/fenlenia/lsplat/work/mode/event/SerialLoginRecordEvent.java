package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.SerialLoginRecord;
import java.util.List;

/**
 * Reply of 2058: the saved serial-number logins, newest first.
 */
public class SerialLoginRecordEvent extends ReplyEvent {

    private List<SerialLoginRecord> records;

    public SerialLoginRecordEvent() {
    }

    public SerialLoginRecordEvent(int cmd, int resultCode, List<SerialLoginRecord> records) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.records = records;
    }

    /** A failed answer carrying the message to show. */
    public static SerialLoginRecordEvent error(int cmd, int resultCode, String errMsg) {
        return failed(new SerialLoginRecordEvent(), cmd, resultCode, errMsg);
    }

    public List<SerialLoginRecord> getRecords() {
        return records;
    }
}
