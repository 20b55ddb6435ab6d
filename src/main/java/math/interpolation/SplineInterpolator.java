package math.interpolation;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * Monotone cubic spline through the time points (type 1 of Interpolator.create), computed by the
 * constraint layout library's MonotonicCurveFit.
 */
final class SplineInterpolator extends Interpolator {
    private final MonotonicCurveFit fit;

    SplineInterpolator(double[] timePoints, double[][] values) {
        this.fit = new MonotonicCurveFit(timePoints, values);
    }

    @Override
    public final double getPosition(double t) {
        return this.fit.getPos(t, 0);
    }

    @Override
    public final void getPositionVelocity(double t, double[] valuesVelocity) {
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
        this.fit.getSlope(t, valuesVelocity);
    }

    @Override
    public final double[] getTimePoints() {
        return this.fit.getTimePoints();
    }
}
