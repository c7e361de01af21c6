/*
 * Supplies OfflineDao by taking an AlpineDatabase from dbProvider and passing it to
 * AppModule.INSTANCE.provideOfflineDao. The static provideOfflineDao works without a provider when
 * a database is already at hand. Both paths null-check the returned DAO.
 */
package com.sydenor.manager.di;

import com.sydenor.manager.data.offline.AlpineDatabase;
import com.sydenor.manager.data.offline.OfflineDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOfflineDaoFactory implements Factory<OfflineDao> {
  private final Provider<AlpineDatabase> dbProvider;

  public AppModule_ProvideOfflineDaoFactory(Provider<AlpineDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OfflineDao get() {
    return provideOfflineDao(dbProvider.get());
  }

  public static AppModule_ProvideOfflineDaoFactory create(Provider<AlpineDatabase> dbProvider) {
    return new AppModule_ProvideOfflineDaoFactory(dbProvider);
  }

  public static OfflineDao provideOfflineDao(AlpineDatabase db) {
    // A null DAO from the module method raises NullPointerException here instead of reaching its
    // consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOfflineDao(db));
  }
}
