/*
 * Holds one coupon: its value, the spending threshold it needs, a validity window kept as text, a
 * status text and a local selected flag.
 */
package com.jallara.recovery.android.entity;

import java.math.BigDecimal;

/**
 * 优惠券实体类
 * */
public class CouponEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private BigDecimal amount;

    /**
     * Also exact decimal and null until set; nothing here compares it with an order total.
     */
    private BigDecimal expenseAbove;

    /**
     * Kept as text, so comparing times needs parsing, for example with DateBiz.stringToDate and a
     * matching pattern.
     */
    private String startTime;

    private String endTime;

    private String status;

    /**
     * Starts false; only setSelect changes it, so it is never read from the other fields.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getExpenseAbove() {
        return expenseAbove;
    }

    public void setExpenseAbove(BigDecimal expenseAbove) {
        this.expenseAbove = expenseAbove;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
