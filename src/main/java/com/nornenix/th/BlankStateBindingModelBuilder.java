package com.nornenix.th;


/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface BlankStateBindingModelBuilder {
  /**
   * Only the id can be set through this builder.
   */
  BlankStateBindingModelBuilder id(long id);

  BlankStateBindingModelBuilder id(CharSequence key);
}
