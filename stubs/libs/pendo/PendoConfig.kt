// Stand-in for the app's Pendo key holder (pendo.PendoConfig), whose key is not in the repository: it gives a
// placeholder key for the Pendo stand-in.
package pendo

/** The key that the guides SDK is set up with. */
object PendoConfig {
    @JvmStatic
    fun apiKey(): String = "placeholder-pendo-key"
}
