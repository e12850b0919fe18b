/*
 * Carries a device list together with two integer tags whose meaning is agreed between poster and
 * reader, exposed through getters and setters.
 */
package pellarel.com.hdbitvision.event;

import com.fenlenia.lsplat.work.mode.EqupInfo;

import java.util.List;

public class DeviceListEvent {

    private int tag;
    private int tag2;
    private List<EqupInfo> obj;

    /**
     * The list is stored by reference, so later changes to the caller's list show through getObj.
     */
    public DeviceListEvent( int tag, int tag2,List<EqupInfo> obj){
        this.tag = tag;
        this.tag2=tag2;
        this.obj=obj;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag2() {
        return tag2;
    }

    public void setTag2(int tag2) {
        this.tag2 = tag2;
    }

    public List<EqupInfo> getObj() {
        return obj;
    }

    public void setObj(List<EqupInfo> obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "DeviceListEvent{" +
                "tag=" + tag +
                ", tag2=" + tag2 +
                ", obj=" + obj +
                '}';
    }
}
