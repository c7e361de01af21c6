/*
 * Adapts KeyModule.provide to a Factory<Boolean>. get() boxes the constant true, and create hands
 * out one shared instance because the factory has no fields.
 */
package com.sydenor.manager.presentation.farmers;

import dagger.internal.Factory;

public final class FarmerDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FarmerDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FarmerDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created when this holder class is first initialized, which happens once, on
   * the first create call.
   */
  private static final class InstanceHolder {
    private static final FarmerDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FarmerDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
