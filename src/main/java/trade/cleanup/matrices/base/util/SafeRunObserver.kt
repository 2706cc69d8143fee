/*
 * Cancels a runnable queued on the main handler once its lifecycle owner reaches a chosen event.
 * Callers set all three fields before registering; the matching callback calls detach, which
 * removes the runnable and unregisters the observer.
 */
package trade.cleanup.matrices.base.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import app.base.common.module.util.MainHandlerHolder

/**
 * 到达指定生命周期事件时移除runnable并停止观察，使用方式safeRun
 * removes the pending runnable from the main handler once the configured lifecycle event arrives.
 */
class SafeRunObserver : LifecycleObserver {

	lateinit var runnable: Runnable

	lateinit var lifecycleOwner: LifecycleOwner

	/**
	 * Only ON_PAUSE, ON_STOP or ON_DESTROY trigger detach; other values never do.
	 */
	lateinit var event: Lifecycle.Event

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		if (event == Lifecycle.Event.ON_DESTROY) {
			detach()
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun onPause() {
		if (event == Lifecycle.Event.ON_PAUSE) {
			detach()
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	fun onStop() {
		if (event == Lifecycle.Event.ON_STOP) {
			detach()
		}
	}

	fun detach() {
		MainHandlerHolder.getMainHandler().removeCallbacks(runnable)
		lifecycleOwner.lifecycle.removeObserver(this)
	}
}
