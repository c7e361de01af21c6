/*
 * Registers CommissionViewModel in Hilt's view model maps through two Dagger modules, both keyed
 * by the class.
 */
package com.sydenor.manager.presentation.commission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommissionViewModel_HiltModules {
  private CommissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommissionViewModel.class)
    public abstract ViewModel binds(CommissionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommissionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
