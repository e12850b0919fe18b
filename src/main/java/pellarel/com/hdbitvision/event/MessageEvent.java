/*
 * Holds a message as a string tag that identifies it, a main payload of type T and optional extra
 * data of type P. All three fields stay mutable after construction.
 */
package pellarel.com.hdbitvision.event;

/**
 * 消息事件
 */
public class MessageEvent<T, P> {

    private String tag;
    private T obj;
    private P objData;

    /**
     * objData stays null with this constructor; use the three-argument form when extra data is
     * needed.
     */
    public MessageEvent(String tag, T obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public MessageEvent(String tag, T obj, P objData) {
        this.tag = tag;
        this.obj = obj;
        this.objData = objData;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public P getObjData() {
        return objData;
    }

    public void setObjData(P objData) {
        this.objData = objData;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "tag='" + tag + '\'' +
                ", obj=" + obj +
                ", objData=" + objData +
                '}';
    }
}
