/*
 * Adapts a CurveFit to the Interpolator calls: positions come from getPos and velocities from
 * getSlope. The methods are final, so subclasses only choose the fit.
 */
package math.interpolation;

import androidx.constraintlayout.core.motion.utils.CurveFit;

/**
 * An interpolator whose curve the constraint layout library computes (LinearInterpolator,
 * SplineInterpolator).
 */
abstract class CurveFitInterpolator extends Interpolator {
    private final CurveFit fit;

    CurveFitInterpolator(CurveFit fit) {
        this.fit = fit;
    }

    @Override
    public final double getPosition(double t) {
        // Index 0 selects only the first dimension's value.
        return this.fit.getPos(t, 0);
    }

    @Override
    public final void getPositionVelocity(double t, double[] valuesVelocity) {
        // Fills the array with the position of every dimension at t.
        this.fit.getPos(t, valuesVelocity);
    }

    @Override
    public final void getPositionVelocityFloat(double t, float[] valuesVelocity) {
        this.fit.getPos(t, valuesVelocity);
    }

    @Override
    public final double getVelocity(double t) {
        return this.fit.getSlope(t, 0);
    }

    @Override
    public final void getVelocityPosition(double t, double[] valuesVelocity) {
        // Fills the array with the slope of each dimension at t.
        this.fit.getSlope(t, valuesVelocity);
    }

    @Override
    public final double[] getTimePoints() {
        // The time points the fit was built on.
        return this.fit.getTimePoints();
    }
}
