/*
 * Cubic curve through the points that stays monotone where the data is, without overshoot between
 * points.
 */
package math.interpolation;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * Monotone cubic spline through the time points (type 1 of Interpolator.create), computed by the
 * constraint layout library's MonotonicCurveFit.
 */
final class SplineInterpolator extends CurveFitInterpolator {
    /**
     * The arrays go to the fit as given.
     */
    SplineInterpolator(double[] timePoints, double[][] values) {
        super(new MonotonicCurveFit(timePoints, values));
    }
}
