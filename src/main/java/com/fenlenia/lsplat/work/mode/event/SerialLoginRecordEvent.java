package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.SerialLoginRecord;
import java.util.List;

/**
 * Reply of 2058: the saved serial-number logins, newest first.
 */
public class SerialLoginRecordEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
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
        SerialLoginRecordEvent event = new SerialLoginRecordEvent();
        event.cmd = cmd;
        event.resultCode = resultCode;
        event.errMsg = errMsg;
        return event;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<SerialLoginRecord> getRecords() {
        return records;
    }

    public void setRecords(List<SerialLoginRecord> records) {
        this.records = records;
    }
}
