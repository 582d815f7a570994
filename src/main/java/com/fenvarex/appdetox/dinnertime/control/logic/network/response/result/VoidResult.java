/*
 * An OperationResult with no value: success carries Kotlin's Unit.INSTANCE, and failure carries
 * the Throwable.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.result;

import unnamed.OperationResult;
import kotlin.Unit;

public final class VoidResult extends OperationResult<Unit> {
  public VoidResult() {
    super(Unit.INSTANCE);
  }

  public VoidResult(Throwable exception) {
      super(exception);
  }
}
