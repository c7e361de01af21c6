/*
 * Builds RootViewModel instances from providers of an auth repository and theme preferences. get()
 * fetches both values on each call and passes them to newInstance, which is the single place the
 * constructor runs. create() wraps the two providers in a new factory.
 */
package com.sydenor.manager.presentation.navigation;

import com.sydenor.manager.data.prefs.ThemePreferences;
import com.sydenor.manager.data.repo.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  public RootViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    this.authProvider = authProvider;
    this.themePreferencesProvider = themePreferencesProvider;
  }

  @Override
  public RootViewModel get() {
    // The order follows the constructor: auth first, then theme preferences. Each call goes back
    // to both providers.
    return newInstance(authProvider.get(), themePreferencesProvider.get());
  }

  public static RootViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    return new RootViewModel_Factory(authProvider, themePreferencesProvider);
  }

  public static RootViewModel newInstance(AuthRepository auth, ThemePreferences themePreferences) {
    return new RootViewModel(auth, themePreferences);
  }
}
