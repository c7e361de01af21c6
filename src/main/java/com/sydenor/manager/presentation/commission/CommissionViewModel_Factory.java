/*
 * Constructs CommissionViewModel with one dependency, a SyncRepository fetched from syncProvider
 * on each get(). create stores the provider, and newInstance is the plain constructor call that
 * get() uses.
 */
package com.sydenor.manager.presentation.commission;

import com.sydenor.manager.data.repo.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommissionViewModel_Factory implements Factory<CommissionViewModel> {
  private final Provider<SyncRepository> syncProvider;

  public CommissionViewModel_Factory(Provider<SyncRepository> syncProvider) {
    this.syncProvider = syncProvider;
  }

  @Override
  public CommissionViewModel get() {
    // Each call yields a new view model; the repository may or may not be shared, depending on its
    // provider's scope.
    return newInstance(syncProvider.get());
  }

  public static CommissionViewModel_Factory create(Provider<SyncRepository> syncProvider) {
    return new CommissionViewModel_Factory(syncProvider);
  }

  public static CommissionViewModel newInstance(SyncRepository sync) {
    return new CommissionViewModel(sync);
  }
}
