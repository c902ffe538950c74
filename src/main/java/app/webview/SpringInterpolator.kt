package app.webview

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A damped spring of unit mass released from 0 towards 1; the animation's span is the time the
 * spring takes to settle within 2% of its rest.
 */
class SpringInterpolator(stiffness: Float, damping: Float) : Interpolator {
    private val omega = sqrt(stiffness.toDouble())
    private val zeta = damping / (2 * omega)
    private val settleTime = if (zeta < 1) 4 / (zeta * omega) else 5.834 * zeta / omega

    override fun getInterpolation(input: Float): Float {
        val t = input * settleTime
        val value = if (zeta < 1) {
            val omegaD = omega * sqrt(1 - zeta * zeta)
            1 - exp(-zeta * omega * t) * (cos(omegaD * t) + zeta * omega / omegaD * sin(omegaD * t))
        } else {
            1 - exp(-omega * t) * (1 + omega * t)
        }
        return if (input >= 1f) 1f else value.toFloat()
    }
}
