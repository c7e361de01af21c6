/*
 * Constructs FarmersViewModel from a SyncRepository. Each get() obtains the repository from
 * syncProvider and calls newInstance, which invokes the constructor. create wraps a provider
 * without resolving it.
 */
package com.sydenor.manager.presentation.farmers;

import com.sydenor.manager.data.repo.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmersViewModel_Factory implements Factory<FarmersViewModel> {
  private final Provider<SyncRepository> syncProvider;

  public FarmersViewModel_Factory(Provider<SyncRepository> syncProvider) {
    this.syncProvider = syncProvider;
  }

  @Override
  public FarmersViewModel get() {
    // A new FarmersViewModel is built on every call, since this factory keeps no instance.
    return newInstance(syncProvider.get());
  }

  public static FarmersViewModel_Factory create(Provider<SyncRepository> syncProvider) {
    return new FarmersViewModel_Factory(syncProvider);
  }

  public static FarmersViewModel newInstance(SyncRepository sync) {
    return new FarmersViewModel(sync);
  }
}
