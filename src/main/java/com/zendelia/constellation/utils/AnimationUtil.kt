/*
 * Wraps the ViewAnimator builder to run common view animations: endless clockwise or
 * counter-clockwise spins, fade in and fade out, and a two-step pop-in for dialogs. Every helper
 * except showDialog first clears the view's running animation and returns the started
 * ViewAnimator, so the caller can stop it later.
 */
package com.zendelia.constellation.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.AnimationBuilder
import com.github.florent37.viewanimator.ViewAnimator

object AnimationUtil {

  /**
   * Durations are in milliseconds.
   */
  const val DURATION_CW = 400L
  const val DURATION_CCW = 400L
  const val DURATION_ALPHA_SHOW = 500L
  const val DURATION_ALPHA_HIDE = 150L
  const val DURATION_DIALOG_SHOW = 200L

  /**
   * view逆时针旋转
   */
  fun rotateCcw(view: View, duration: Long = DURATION_CCW): ViewAnimator {
    // repeatCount -1 makes the spin repeat with no end until the returned animator is cancelled,
    // and linear interpolation keeps the speed even across loops.
    view.clearAnimation()
    return animate(view)
      .duration(duration)
      .rotation(359f, 0f)
      .repeatCount(-1)
      .interpolator(LinearInterpolator())
      .start()
  }

  /**
   * view顺时针旋转
   */
  fun rotateCw(view: View, duration: Long = DURATION_CW): ViewAnimator {
    view.clearAnimation()
    return animate(view)
      .duration(duration)
      .rotation(0f, 359f)
      .repeatCount(-1)
      .interpolator(LinearInterpolator())
      .start()
  }

  /**
   * view透明度顺序执行动画
   */
  fun alphaShow(view: View): ViewAnimator {
    view.clearAnimation()
    return animate(view)
      .duration(DURATION_ALPHA_SHOW)
      .alpha(0f, 1f)
      .interpolator(LinearInterpolator())
      .start()
  }

  /**
   * view透明度逆序执行动画
   */
  fun alphaHide(view: View, duration: Long = DURATION_ALPHA_HIDE): ViewAnimator {
    view.clearAnimation()
    return animate(view)
      .duration(duration)
      .alpha(1f, 0f)
      .interpolator(LinearInterpolator())
      .start()
  }

  fun showDialog(view: View, duration: Long = DURATION_DIALOG_SHOW) {
    // Scales from 0 up to 1.1 over duration, then settles back to 1 over a fixed 80 ms, giving a
    // small overshoot; with the default 200 ms the whole pop takes 280 ms. It neither clears
    // earlier animations nor returns the animator.
    animate(view)
      .scale(0f, 1.1f)
      .duration(duration)
      .interpolator(AccelerateDecelerateInterpolator())
      .thenAnimate(view)
      .duration(80)
      .scale(1.1f, 1f)
      .interpolator(AccelerateDecelerateInterpolator())
      .start()
  }

  fun animate(view: View): AnimationBuilder = ViewAnimator.animate(view)
}
