/*
 * Registers RootViewModel in Hilt's ViewModel map bindings. BindsModule maps the instance under a
 * lazily resolved class key. KeyModule adds a true flag under the same key, which marks
 * RootViewModel as one the Hilt ViewModel factory may create.
 */
package com.sydenor.manager.presentation.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RootViewModel_HiltModules {
  /**
   * The private constructor stops instantiation; the class only holds the two modules.
   */
  private RootViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    public abstract ViewModel binds(RootViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
