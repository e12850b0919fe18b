package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud plan category (3006): type "1" all-day, "2" motion; plans in CNY and USD.
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private List<CouldTypeBean> couldTypeCNYList;
    private List<CouldTypeBean> couldTypeUSDList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CouldTypeBean> getCouldTypeCNYList() {
        return couldTypeCNYList;
    }

    public void setCouldTypeCNYList(List<CouldTypeBean> couldTypeCNYList) {
        this.couldTypeCNYList = couldTypeCNYList;
    }

    public List<CouldTypeBean> getCouldTypeUSDList() {
        return couldTypeUSDList;
    }

    public void setCouldTypeUSDList(List<CouldTypeBean> couldTypeUSDList) {
        this.couldTypeUSDList = couldTypeUSDList;
    }
}
