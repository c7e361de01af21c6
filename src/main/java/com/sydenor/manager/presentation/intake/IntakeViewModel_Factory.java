/*
 * Builds IntakeViewModel instances for the dependency graph from three providers: a sync
 * repository, an auth repository and a connectivity observer. get() pulls a value from each
 * provider and hands them to newInstance, the one place the constructor is called. create() is the
 * static entry point that wraps the providers in a new factory.
 */
package com.sydenor.manager.presentation.intake;

import com.sydenor.manager.data.repo.AuthRepository;
import com.sydenor.manager.data.repo.SyncRepository;
import com.sydenor.manager.util.ConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntakeViewModel_Factory implements Factory<IntakeViewModel> {
  private final Provider<SyncRepository> syncProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public IntakeViewModel_Factory(Provider<SyncRepository> syncProvider,
      Provider<AuthRepository> authProvider, Provider<ConnectivityObserver> connectivityProvider) {
    this.syncProvider = syncProvider;
    this.authProvider = authProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public IntakeViewModel get() {
    // Providers are read in the constructor's argument order: sync, auth, connectivity. Each call
    // asks all three providers again, so whether instances are shared is decided by how those
    // providers are scoped.
    return newInstance(syncProvider.get(), authProvider.get(), connectivityProvider.get());
  }

  public static IntakeViewModel_Factory create(Provider<SyncRepository> syncProvider,
      Provider<AuthRepository> authProvider, Provider<ConnectivityObserver> connectivityProvider) {
    return new IntakeViewModel_Factory(syncProvider, authProvider, connectivityProvider);
  }

  public static IntakeViewModel newInstance(SyncRepository sync, AuthRepository auth,
      ConnectivityObserver connectivity) {
    return new IntakeViewModel(sync, auth, connectivity);
  }
}
