package app.coroutines;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Disposing removes the callback from the handler, so a callback that has not run yet never runs.
 */
public final class HandlerCallbackDisposable implements DisposableHandle {
  public final HandlerContext context;
  public final Runnable callback;

  public HandlerCallbackDisposable(HandlerContext context, Runnable callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void dispose() {
    // Removes every pending post of this exact Runnable instance on that handler.
    context.handler.removeCallbacks(callback);
  }
}
