/*
 * Runs a callback on the main UI thread or on a fresh background thread, depending on one shared
 * preference any caller may change.
 */
package com.onesignal

import kotlin.concurrent.thread

class CallbackThreadManager {
  enum class UseThread {
    MainUI,
    Background
  }

  companion object {
    var preference: UseThread = UseThread.MainUI

    fun runOnPreferred(runnable: Runnable) {
      when (preference) {
        UseThread.MainUI -> {
          OSUtils.runOnMainUIThread(runnable)
        }
        UseThread.Background -> {
          // Starts a new unpooled thread per call, so callbacks may run concurrently and in any
          // order.
          thread(
            start = true,
            block = { runnable.run() }
          )
        }
      }
    }
  }
}
