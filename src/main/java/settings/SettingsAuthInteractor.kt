package settings

/**
 * The settings screen's view of the account: what its view model is given; the object behind it is the app's
 * `AuthInteractor`, which the view model asks for the signed-in state and tells to sign out.
 */
interface SettingsAuthInteractor
