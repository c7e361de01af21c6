/*
 * Supplies the OkHttpClient binding: get() resolves a TokenStore and passes it to
 * AppModule.INSTANCE.provideOkHttp. The client it returns has the type that
 * AppModule_ProvideApiFactory takes from its own client provider.
 */
package com.sydenor.manager.di;

import com.sydenor.manager.data.auth.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<TokenStore> tokenStoreProvider;

  public AppModule_ProvideOkHttpFactory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttp(tokenStoreProvider.get());
  }

  public static AppModule_ProvideOkHttpFactory create(Provider<TokenStore> tokenStoreProvider) {
    return new AppModule_ProvideOkHttpFactory(tokenStoreProvider);
  }

  public static OkHttpClient provideOkHttp(TokenStore tokenStore) {
    // Rejects a null client from the module method with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttp(tokenStore));
  }
}
