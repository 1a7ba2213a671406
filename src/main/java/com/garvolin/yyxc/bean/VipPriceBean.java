/*
 * One VIP price option with day count, price and free-day texts that are read-only, plus an int
 * bgId, the only field with a setter.
 */
package com.garvolin.yyxc.bean;

/**
 * VIP 价格记录，字段名与 DB_VIP_PRICE 中保存的键相同
 */
public class VipPriceBean {
    private String day;
    private String price;
    private String freeDay;
    private int bgId;

    public String getDay() {
        return day;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeDay() {
        return freeDay;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }
}
