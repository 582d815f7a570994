/*
 * Response type that, like UserResponse, carries a User as its DTResponse payload and returns it
 * from getData unchanged.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class ValidatePurchasedItemResponse extends DTResponse<User> {
    public ValidatePurchasedItemResponse() {
        super();
    }

    @Override
    public User getData() {
        return super.getData();
    }

    @Override
    public void setData(User user) {
    }
}
