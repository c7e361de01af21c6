/*
 * Registers SettingsViewModel in Hilt's ViewModel map bindings. BindsModule maps the instance
 * under a lazily resolved class key. KeyModule adds a true flag under the same key, marking
 * SettingsViewModel as a class the Hilt ViewModel factory may create.
 */
package com.sydenor.manager.presentation.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsViewModel_HiltModules {
  /**
   * The private constructor keeps this class from being instantiated; it only groups the two
   * modules.
   */
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
