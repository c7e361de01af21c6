/*
 * Builds SettingsViewModel instances from providers of theme preferences, an auth repository and a
 * sync repository. get() reads all three providers on each call and passes the values to
 * newInstance, the one place the constructor is called. create() is the static entry point that
 * wraps the providers in a new factory.
 */
package com.sydenor.manager.presentation.settings;

import com.sydenor.manager.data.prefs.ThemePreferences;
import com.sydenor.manager.data.repo.AuthRepository;
import com.sydenor.manager.data.repo.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<SyncRepository> syncProvider;

  public SettingsViewModel_Factory(Provider<ThemePreferences> themePreferencesProvider,
      Provider<AuthRepository> authProvider, Provider<SyncRepository> syncProvider) {
    this.themePreferencesProvider = themePreferencesProvider;
    this.authProvider = authProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments follow the constructor's order: theme preferences, then auth, then sync. Swapping
    // the provider fields here would not compile for the first argument, but the order of the
    // same-typed repositories must stay matched by hand. Every call asks each provider again.
    return newInstance(themePreferencesProvider.get(), authProvider.get(), syncProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<ThemePreferences> themePreferencesProvider, Provider<AuthRepository> authProvider,
      Provider<SyncRepository> syncProvider) {
    return new SettingsViewModel_Factory(themePreferencesProvider, authProvider, syncProvider);
  }

  public static SettingsViewModel newInstance(ThemePreferences themePreferences,
      AuthRepository auth, SyncRepository sync) {
    return new SettingsViewModel(themePreferences, auth, sync);
  }
}
