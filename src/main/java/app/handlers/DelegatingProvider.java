/*
 * Forwards every provide call to the wrapped provider and returns its result unchanged, adding no
 * caching or state.
 */
package app.handlers;

import di.ObjectProvider;

public final class DelegatingProvider implements ObjectProvider {
    public final ObjectProvider delegate;

    public DelegatingProvider(ObjectProvider provider) {
        this.delegate = provider;
    }

    @Override
    public final Object provide() {
        return this.delegate.provide();
    }
}
