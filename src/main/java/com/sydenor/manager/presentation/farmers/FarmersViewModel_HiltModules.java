/*
 * Registers FarmersViewModel with Hilt through two Dagger modules keyed by the class.
 */
package com.sydenor.manager.presentation.farmers;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FarmersViewModel_HiltModules {
  private FarmersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FarmersViewModel.class)
    public abstract ViewModel binds(FarmersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same key so the class appears in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FarmersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
