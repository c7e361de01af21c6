/*
 * Adapts KeyModule.provide() to the Factory<Boolean> interface. get() calls the static provide(),
 * which forwards to the module. create() always hands back the same instance from a nested holder
 * class.
 */
package com.sydenor.manager.presentation.mill;

import dagger.internal.Factory;

public final class MillViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MillViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return MillViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MillViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on first use by create(), giving a lazily created single instance
   * through Java class loading.
   */
  private static final class InstanceHolder {
    private static final MillViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MillViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
