/*
 * Builds ReceiptViewModel instances from a single receipt repository provider. get() fetches the
 * repository on each call and passes it to newInstance, the one place the constructor runs.
 * create() wraps the provider in a new factory.
 */
package com.sydenor.manager.presentation.receipt;

import com.sydenor.manager.data.repo.ReceiptRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptViewModel_Factory implements Factory<ReceiptViewModel> {
  private final Provider<ReceiptRepository> receiptsProvider;

  public ReceiptViewModel_Factory(Provider<ReceiptRepository> receiptsProvider) {
    this.receiptsProvider = receiptsProvider;
  }

  @Override
  public ReceiptViewModel get() {
    // The provider is consulted again on every call; whether instances are shared depends on its
    // scoping.
    return newInstance(receiptsProvider.get());
  }

  public static ReceiptViewModel_Factory create(Provider<ReceiptRepository> receiptsProvider) {
    return new ReceiptViewModel_Factory(receiptsProvider);
  }

  public static ReceiptViewModel newInstance(ReceiptRepository receipts) {
    return new ReceiptViewModel(receipts);
  }
}
