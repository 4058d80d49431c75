/*
 * Callback receiving a list of order list entries and an int position for invoicing.
 */
package com.soldetia.guangxitong.xInterface;

import com.soldetia.guangxitong.entity.OrderListEntity;

import java.util.ArrayList;

public interface IInvoiceCallback {

    void Invoice(ArrayList<OrderListEntity.DataBean.ListBean> list, int position);


}
