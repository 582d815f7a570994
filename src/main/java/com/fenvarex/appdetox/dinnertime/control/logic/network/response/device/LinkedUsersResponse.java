/*
 * Response type whose DTResponse payload is a list of LinkedUser; getData needs no cast here
 * because the declared type parameter already matches the returned list type.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import java.util.List;

public final class LinkedUsersResponse extends DTResponse<List<LinkedUser>> {
    public LinkedUsersResponse() {
        super();
    }

    @Override
    public List<LinkedUser> getData() {
        return super.getData();
    }

    @Override
    public void setData(List<LinkedUser> list) {
    }
}
