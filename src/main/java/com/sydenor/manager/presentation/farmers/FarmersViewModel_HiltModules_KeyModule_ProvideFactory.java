/*
 * Wraps KeyModule.provide as a stateless Factory<Boolean>. create always returns one shared
 * instance, and get() returns the boxed constant true.
 */
package com.sydenor.manager.presentation.farmers;

import dagger.internal.Factory;

public final class FarmersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FarmersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FarmersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is created once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final FarmersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FarmersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
