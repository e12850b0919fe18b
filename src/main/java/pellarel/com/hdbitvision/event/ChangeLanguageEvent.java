/*
 * Carries a change-language notification as a string tag plus two generic payloads. Getters and
 * setters let any holder read or rewrite them, and the shape is the same as MessageEvent.
 */
package pellarel.com.hdbitvision.event;

/**
 * 修改语言事件
 */
public class ChangeLanguageEvent<T, P> {

    private String tag;
    private T obj;
    private P objData;

    /**
     * This form leaves objData null, so receivers must null-check getObjData.
     */
    public ChangeLanguageEvent(String tag, T obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public ChangeLanguageEvent(String tag, T obj, P objData) {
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
        return "ChangeLanguageEvent{" +
                "tag='" + tag + '\'' +
                ", obj=" + obj +
                ", objData=" + objData +
                '}';
    }
}
