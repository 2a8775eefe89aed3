// Stand-in for a dependency-injection provider interface (javax.inject.Provider's role) that
// DelegatingProvider wraps.
package di;

public interface ObjectProvider {
    Object provide();
}
