/*
 * Piecewise-linear curve: row i of values is the point reached at timePoints[i].
 */
package math.interpolation;

import androidx.constraintlayout.core.motion.utils.LinearCurveFit;

/**
 * Straight segments between the time points (type 0 of Interpolator.create), computed by the
 * constraint layout library's LinearCurveFit.
 */
final class LinearInterpolator extends CurveFitInterpolator {
    /**
     * The arrays go to the fit as given.
     */
    LinearInterpolator(double[] timePoints, double[][] values) {
        super(new LinearCurveFit(timePoints, values));
    }
}
