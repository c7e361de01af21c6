/*
 * Builds MillViewModel instances from providers of a sync repository and a connectivity observer.
 * get() reads both providers on each call and passes the values to newInstance, the sole caller of
 * the constructor. create() wraps the two providers in a new factory.
 */
package com.sydenor.manager.presentation.mill;

import com.sydenor.manager.data.repo.SyncRepository;
import com.sydenor.manager.util.ConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MillViewModel_Factory implements Factory<MillViewModel> {
  private final Provider<SyncRepository> syncProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public MillViewModel_Factory(Provider<SyncRepository> syncProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.syncProvider = syncProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public MillViewModel get() {
    // The argument order matches the constructor, sync first and then connectivity; each call
    // fetches from both providers again.
    return newInstance(syncProvider.get(), connectivityProvider.get());
  }

  public static MillViewModel_Factory create(Provider<SyncRepository> syncProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    return new MillViewModel_Factory(syncProvider, connectivityProvider);
  }

  public static MillViewModel newInstance(SyncRepository sync, ConnectivityObserver connectivity) {
    return new MillViewModel(sync, connectivity);
  }
}
