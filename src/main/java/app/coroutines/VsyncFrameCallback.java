package app.coroutines;

import android.view.Choreographer;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Each frame reads the dispatcher fields and then always throws.
 */
public final class VsyncFrameCallback implements Choreographer.FrameCallback {

  @Override
  public void doFrame(long frameTimeNanos) {
    // These reads force the dispatcher classes to load before the throw.
    int handlerConstant = HandlerDispatcherKt.a;
    DefaultScheduler defaultScheduler = Dispatchers.Default;
    MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
    // Touches the dispatcher classes, then fails with a NullPointerException.
    throw null;
  }
}
