package app.lottie.shapes;

/**
 * Holds one AnimatableFloatValue; getShape returns the stored reference unchanged.
 */
public final class ShapeHolder {
    final com.airbnb.lottie.model.animatable.AnimatableFloatValue shape;

    public ShapeHolder(com.airbnb.lottie.model.animatable.AnimatableFloatValue shape) {
        this.shape = shape;
    }

    public final com.airbnb.lottie.model.animatable.AnimatableFloatValue getShape() {
        return this.shape;
    }
}
