/*
 * Wraps KeyModule.provide as a Factory<Boolean>. It holds no state, so create always returns one
 * shared instance.
 */
package com.sydenor.manager.presentation.commission;

import dagger.internal.Factory;

public final class CommissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommissionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, so the single instance is built on the first create call and
   * concurrent first calls still see the same object.
   */
  private static final class InstanceHolder {
    private static final CommissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
