/*
 * Builds SyncRepository from an AlpineApi, an OfflineDao and a Moshi instance. get() asks the
 * three providers in that order and hands the results to newInstance, which calls the constructor.
 * create only stores the providers. newInstance can also be called directly by code that already
 * holds all three objects.
 */
package com.sydenor.manager.data.repo;

import com.sydenor.manager.data.api.AlpineApi;
import com.sydenor.manager.data.offline.OfflineDao;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRepository_Factory implements Factory<SyncRepository> {
  private final Provider<AlpineApi> apiProvider;

  private final Provider<OfflineDao> daoProvider;

  private final Provider<Moshi> moshiProvider;

  public SyncRepository_Factory(Provider<AlpineApi> apiProvider, Provider<OfflineDao> daoProvider,
      Provider<Moshi> moshiProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SyncRepository get() {
    // Nothing is cached, so every call constructs a fresh SyncRepository; any reuse has to come
    // from a scoped provider wrapping this factory.
    return newInstance(apiProvider.get(), daoProvider.get(), moshiProvider.get());
  }

  public static SyncRepository_Factory create(Provider<AlpineApi> apiProvider,
      Provider<OfflineDao> daoProvider, Provider<Moshi> moshiProvider) {
    return new SyncRepository_Factory(apiProvider, daoProvider, moshiProvider);
  }

  public static SyncRepository newInstance(AlpineApi api, OfflineDao dao, Moshi moshi) {
    return new SyncRepository(api, dao, moshi);
  }
}
