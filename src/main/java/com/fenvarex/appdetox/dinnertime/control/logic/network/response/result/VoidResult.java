package com.fenvarex.appdetox.dinnertime.control.logic.network.response.result;

import unnamed.OperationResult;
import unnamed.bew;

public final class VoidResult extends OperationResult<bew> {
  public VoidResult() {
    // There is no payload, so success passes the shared bew.a value.
    super(bew.a);
  }

  public VoidResult(Throwable exception) {
      super(exception);
  }
}
