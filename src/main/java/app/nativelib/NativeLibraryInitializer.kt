/*
 * One call to make before any native code of the library runs.
 */
package app.nativelib

/** Something that loads a native library before its first native call ([app.util.AppUtils] loads argon2's). */
interface NativeLibraryInitializer {
    fun initNativeLibrary()
}
