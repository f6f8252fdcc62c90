package unnamed

/** Marks a constructor as the synthetic one, so it can't clash with a declared one. */
class ConstructorMarker
