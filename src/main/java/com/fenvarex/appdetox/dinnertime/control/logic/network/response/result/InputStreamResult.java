/*
 * Specializes OperationResult to an InputStream, built either from the stream on success or from
 * the Throwable describing the failure.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.result;

import java.io.InputStream;

import unnamed.OperationResult;

/**
 * Result of operation that explicitly returns input stream
 */
public final class InputStreamResult extends OperationResult<InputStream> {
  public InputStreamResult(InputStream inputStream) {
    super(inputStream);
  }

  public InputStreamResult(Throwable exception) {
    super(exception);
  }
}
