package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cloud-storage plan (3006): id, price in its currency and whether it can be a free gift.
 */
public class CouldTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Plan id, sent to pay for it. */
    private String pfspId;
    /** Free-experience id, sent to take it as a gift. */
    private String pfeId;
    private String name;
    private String price;
    /** "CNY" or "USD". */
    private String currency;
    /** "1" when it can be taken free. */
    private String canBeGift;

    public String getPfspId() {
        return pfspId;
    }

    public void setPfspId(String pfspId) {
        this.pfspId = pfspId;
    }

    public String getPfeId() {
        return pfeId;
    }

    public void setPfeId(String pfeId) {
        this.pfeId = pfeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCanBeGift() {
        return canBeGift;
    }

    public void setCanBeGift(String canBeGift) {
        this.canBeGift = canBeGift;
    }

    /** The plan as a JSON object with the field names above (sent with the 3010 payment). */
    public JSONObject toJson(CouldTypeBean bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        try {
            json.put("pfspId", bean.getPfspId());
            json.put("pfeId", bean.getPfeId());
            json.put("name", bean.getName());
            json.put("price", bean.getPrice());
            json.put("currency", bean.getCurrency());
            json.put("canBeGift", bean.getCanBeGift());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
