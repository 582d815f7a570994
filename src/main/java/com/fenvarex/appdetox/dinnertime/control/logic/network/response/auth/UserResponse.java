/*
 * Response type carrying a User as its DTResponse payload; getData returns the base-class value
 * without any further handling or conversion.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class UserResponse extends DTResponse<User> {
    public UserResponse() {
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
