/*
 * Registers FarmerDetailViewModel with Hilt through two Dagger modules that share one class key.
 */
package com.sydenor.manager.presentation.farmers;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FarmerDetailViewModel_HiltModules {
  private FarmerDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FarmerDetailViewModel.class)
    public abstract ViewModel binds(FarmerDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true under the same key, marking the class as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FarmerDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
