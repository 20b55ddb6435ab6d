package ordering;

/**
 * Base of TimeComparator's comparison helpers; it adds nothing of its own.
 */
public class ComparisonsBase {
}
