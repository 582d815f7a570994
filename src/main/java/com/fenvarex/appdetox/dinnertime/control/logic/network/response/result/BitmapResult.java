/*
 * Wraps either a Bitmap on success or the Throwable describing a failure, passing each to the
 * OperationResult constructor.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.result;

import android.graphics.Bitmap;

import unnamed.OperationResult;

/**
 * Bitmap result
 */
public final class BitmapResult extends OperationResult<Bitmap> {
  public BitmapResult(Bitmap bitmap) {
    super(bitmap);
  }

  public BitmapResult(Throwable exception) {
    super(exception);
  }
}
