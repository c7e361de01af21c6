/*
 * Constructs FarmerDetailViewModel from a SyncRepository. get() fetches the repository from
 * syncProvider each time and passes it to newInstance, which calls the constructor. create only
 * stores the provider.
 */
package com.sydenor.manager.presentation.farmers;

import com.sydenor.manager.data.repo.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmerDetailViewModel_Factory implements Factory<FarmerDetailViewModel> {
  private final Provider<SyncRepository> syncProvider;

  public FarmerDetailViewModel_Factory(Provider<SyncRepository> syncProvider) {
    this.syncProvider = syncProvider;
  }

  @Override
  public FarmerDetailViewModel get() {
    // No instance is cached here, so every call returns a new view model built around whatever
    // syncProvider supplies.
    return newInstance(syncProvider.get());
  }

  public static FarmerDetailViewModel_Factory create(Provider<SyncRepository> syncProvider) {
    return new FarmerDetailViewModel_Factory(syncProvider);
  }

  public static FarmerDetailViewModel newInstance(SyncRepository sync) {
    return new FarmerDetailViewModel(sync);
  }
}
