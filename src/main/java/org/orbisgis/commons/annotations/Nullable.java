package org.orbisgis.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Simple annotations to define a field, a parameter or a return value which might be null
 */
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface Nullable { }
