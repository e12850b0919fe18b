package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.Member;

import java.util.List;

/**
 * Reply of 2033: the users a device is shared with, and (for an NVR) the channels with bought cloud storage.
 */
public class MemberList extends ReplyEvent {

    private List<Member> members;
    private ChannelInfo channelInfo;

    public MemberList() {
    }

    public MemberList(int cmd, int resultCode, List<Member> members) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.members = members;
    }

    /** A failed answer carrying the message to show. */
    public static MemberList error(int cmd, int resultCode, String errMsg) {
        return failed(new MemberList(), cmd, resultCode, errMsg);
    }

    public List<Member> getMembers() {
        return members;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /** Cloud storage per channel of the device. */
    public static class ChannelInfo {

        /** The channels (from 1) whose cloud storage was bought. */
        private List<Integer> channels_were_bought;

        public List<Integer> getChannels_were_bought() {
            return channels_were_bought;
        }

        public void setChannels_were_bought(List<Integer> channels_were_bought) {
            this.channels_were_bought = channels_were_bought;
        }
    }
}
