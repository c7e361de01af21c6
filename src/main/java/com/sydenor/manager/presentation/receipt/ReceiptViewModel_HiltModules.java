/*
 * Registers ReceiptViewModel with Hilt's ViewModel map bindings. BindsModule binds the instance
 * into a map of ViewModel keyed lazily by its class. KeyModule stores a true flag under that key
 * so the Hilt ViewModel factory treats ReceiptViewModel as creatable.
 */
package com.sydenor.manager.presentation.receipt;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReceiptViewModel_HiltModules {
  /**
   * The private constructor prevents instances; this class exists only to nest the two modules.
   */
  private ReceiptViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReceiptViewModel.class)
    public abstract ViewModel binds(ReceiptViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReceiptViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
