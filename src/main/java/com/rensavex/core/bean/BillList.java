/*
 * Wraps the list of payment records returned by a record query.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * 充值记录列表
 */
public class BillList {
    private List<PayRecord> records;

    public List<PayRecord> getRecords() {
        return records;
    }

    public void setRecords(List<PayRecord> records) {
        this.records = records;
    }
}
