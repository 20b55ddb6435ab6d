package nodes;

/**
 * A child of a Token, as its ItemList holds them.
 */
public interface JoinZentaLin {
}
