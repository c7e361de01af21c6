/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() delegates to the static provide(),
 * which forwards to the module method. create() returns one shared instance kept in a holder
 * class.
 */
package com.sydenor.manager.presentation.intake;

import dagger.internal.Factory;

public final class IntakeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IntakeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return IntakeViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IntakeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java class initialisation runs when the holder is first touched by create(), so the single
   * instance is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final IntakeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IntakeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
