package me.clip.placeholderapi.libs.kyori.adventure.text;

import org.jetbrains.annotations.NotNull;

/**
 * Something that is able to apply itself to a builder.
 */
@FunctionalInterface
public interface ComponentBuilderApplicable {

  /**
   * Applies this to a builder.
   *
   * @param builder the builder
   */
  void componentBuilderApply(final @NotNull ComponentBuilder<?, ?> builder);

}
