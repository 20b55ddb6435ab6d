package app.di.internal;

import javax.inject.Provider;

import java.util.Objects;

/**
 * Provider that asks its delegate once and caches the result for all later calls.
 * <p>
 * If the delegate is invoked recursively and the recursive call returns a different
 * instance, {@link IllegalStateException} is thrown.
 *
 * @see Provider
 */
public final class ScopedProvider<T> implements Provider<T> {

  /**
   * Sentinel meaning "not computed yet"; it is a private object, so no value the delegate returns
   * can be mistaken for it, null included.
   */
  private static final Object UNINITIALIZED = new Object();

  /**
   * Set to null once the instance is cached, so the delegate and whatever it holds can be
   * collected.
   */
  private volatile Provider<T> provider;
  private volatile Object instance = UNINITIALIZED;

  private ScopedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * @param provider delegate provider
   * @return scoped provided. If the delegate provider was already scoped
   *         then it returns the same instance it was passed
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> of(P provider) {
    // Null is rejected at once rather than on the first get().
    Objects.requireNonNull(provider);
    // Wrapping an already scoped provider again would only add a second cache, so it is returned
    // unchanged.
    if(provider instanceof ScopedProvider) {
      return provider;
    }
    return new ScopedProvider<>(provider);
  }

  @SuppressWarnings("ReferenceEquality")
  private static Object checkNotRecursive(Object oldInstance, Object newInstance) {
    // A nested get() on the same thread reenters the lock and may already have stored a value; a
    // different object there means two instances would exist.
    if (oldInstance != UNINITIALIZED && oldInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + oldInstance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final T get() {
    // Reads the volatile field once, so the fast path costs a single volatile read after
    // initialization.
    Object localInstance = instance;
    if (localInstance == UNINITIALIZED) {
      synchronized (this) {
        // Double-checked locking: another thread may have filled the instance while this one
        // waited for the lock.
        localInstance = instance;
        if (localInstance == UNINITIALIZED) {
          localInstance = provider.get();
          // Rereads the field, because the delegate may have called get() recursively and stored a
          // value during line 62.
          localInstance = checkNotRecursive(instance, localInstance);
          instance = localInstance;
          // The delegate is cleared only after the instance is published, and is never read again.
          provider = null;
        }
      }
    }
    return (T) localInstance;
  }
}
