/*
 * Registers MillViewModel with Hilt's ViewModel map bindings. BindsModule binds the instance into
 * a map of ViewModel keyed lazily by its class. KeyModule stores a true flag under the same key so
 * the Hilt ViewModel factory treats MillViewModel as creatable.
 */
package com.sydenor.manager.presentation.mill;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MillViewModel_HiltModules {
  /**
   * The private constructor leaves this class as a plain container for the two nested modules.
   */
  private MillViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MillViewModel.class)
    public abstract ViewModel binds(MillViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MillViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
