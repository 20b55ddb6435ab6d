package math.interpolation;

import androidx.constraintlayout.core.motion.utils.LinearCurveFit;

/**
 * Straight segments between the time points (type 0 of Interpolator.create), computed by the
 * constraint layout library's LinearCurveFit.
 */
final class LinearInterpolator extends Interpolator {
    private final LinearCurveFit fit;

    LinearInterpolator(double[] timePoints, double[][] values) {
        this.fit = new LinearCurveFit(timePoints, values);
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
