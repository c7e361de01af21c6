/*
 * Registers IntakeViewModel in Hilt's ViewModel map bindings. BindsModule puts the instance into a
 * map of ViewModel keyed lazily by its class. KeyModule puts a true flag under the same key, which
 * marks the class as one the Hilt ViewModel factory may create.
 */
package com.sydenor.manager.presentation.intake;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IntakeViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being instantiated; it only groups the two
   * modules.
   */
  private IntakeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IntakeViewModel.class)
    public abstract ViewModel binds(IntakeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IntakeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
