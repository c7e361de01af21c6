/*
 * Supplies the AlpineApi binding by forwarding an OkHttpClient and a Moshi instance, both taken
 * from providers, to AppModule.INSTANCE.provideApi. get() resolves the client before Moshi. The
 * static provideApi checks the module's result for null, so a bad module method fails when the api
 * is injected, not when it is first used.
 */
package com.sydenor.manager.di;

import com.sydenor.manager.data.api.AlpineApi;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideApiFactory implements Factory<AlpineApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideApiFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AlpineApi get() {
    return provideApi(clientProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideApiFactory(clientProvider, moshiProvider);
  }

  public static AlpineApi provideApi(OkHttpClient client, Moshi moshi) {
    // Throws NullPointerException if AppModule.provideApi returns null, so callers never receive a
    // null AlpineApi.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApi(client, moshi));
  }
}
