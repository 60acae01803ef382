package com.jalnetro.runtime2;

/**
 * Implement this to offer an alternative to finalize() for releasing resources
 * associated with an object.
 */
public interface FinalizableReference {
  /**
   * Releases the resources associated with the referent.
   */
  public void finalizeReferent();
}
