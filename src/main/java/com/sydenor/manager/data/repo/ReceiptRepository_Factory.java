/*
 * Builds ReceiptRepository instances from an AlpineApi and an Android Context. get() takes each
 * dependency from its provider and passes both to newInstance, which calls the constructor
 * directly. create only stores the two providers, so nothing is resolved until get() runs.
 */
package com.sydenor.manager.data.repo;

import android.content.Context;

import com.sydenor.manager.data.api.AlpineApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptRepository_Factory implements Factory<ReceiptRepository> {
  private final Provider<AlpineApi> apiProvider;

  private final Provider<Context> contextProvider;

  public ReceiptRepository_Factory(Provider<AlpineApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceiptRepository get() {
    // The factory keeps no instance, so each call asks both providers again and builds a new
    // repository.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static ReceiptRepository_Factory create(Provider<AlpineApi> apiProvider,
      Provider<Context> contextProvider) {
    return new ReceiptRepository_Factory(apiProvider, contextProvider);
  }

  public static ReceiptRepository newInstance(AlpineApi api, Context context) {
    return new ReceiptRepository(api, context);
  }
}
