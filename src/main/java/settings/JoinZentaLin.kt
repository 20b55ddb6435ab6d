package settings

/**
 * The start screen's view of the account: what its view model is given; the object behind it is the
 * app's `AuthInteractor`, which the view model asks whether someone is signed in.
 */
interface JoinZentaLin
