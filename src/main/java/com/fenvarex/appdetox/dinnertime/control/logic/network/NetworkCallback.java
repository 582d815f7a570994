package com.fenvarex.appdetox.dinnertime.control.logic.network;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * We do not recommend to handle responses by your own trivial implementation of {@link ResponseListener}.
 * Instead of this you should consider to use {@code this} implementation for all similar network callbacks.
 */
public abstract class NetworkCallback <T extends DTResponse<?>> extends BaseRequestHandler<T> implements Callback<T> {

    private Call<T> currentCall;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Kept so reExecuteCurrentRequest can send this request again.
        this.currentCall = call;
        final ResponseResult responseResult = super.getResponseResult(response);
        if (responseResult.isSuccess()) {
            onSuccess(response);
        } else {
            // An unsuccessful response with the token error code triggers no onFailure callback
            // here.
            if (responseResult.getCode() != getTOKEN_ERR_CODE()) {
                final String errMsgRes = responseResult.getErrMsg();
                onFailure(errMsgRes != null ? errMsgRes : getDEFAULT_ERR_MSG(), responseResult.getCode());
            }
        }
    }
    
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A throwable with no message reports the default message; code 0 marks a failure of the
        // call itself.
        final String errMsg = t != null ? t.getLocalizedMessage() : null;
        onFailure(errMsg != null ? errMsg : getDEFAULT_ERR_MSG(), 0);
    }

    /**
     * This method will be invoked if request was failed. In most cases you need to show your message to a user.
     * @param errorMessage error message
     * @param errCode error code, 0 when the call itself failed
     */
    public abstract void onFailure(String errorMessage, int errCode);

    /**
     * This method will be invoked if request was successful, which means that all the data were
     * received from the server.
     * @param response is a request response object that leads to all data from server
     */
    public abstract void onSuccess(Response<T> response);

    @Override
    public void reExecuteCurrentRequest() {
        final Call<T> currentCall = this.currentCall;
        if (currentCall != null) {
            // A copy of the last call is enqueued with this callback; nothing happens before the
            // first response or if copy returns null.
            final Call<T> newCall = currentCall.clone();
            if (newCall != null) {
                newCall.enqueue(this);
            }
        }
    }
}
