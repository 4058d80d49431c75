/*
 * Delivers an order's data bean, or reports through a separate method that it is null.
 */
package com.soldetia.guangxitong.xInterface;

import com.soldetia.guangxitong.entity.CheckOrderEntity;

public interface IUserOrder {

    void UserOrder(CheckOrderEntity.DataBean orderEntity);

    void UserOrderIsNull();

}
