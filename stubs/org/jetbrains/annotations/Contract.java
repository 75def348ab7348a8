// Stand-in for the annotations jar of the editor host: documents a method's contract, checked by no one.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Contract {
  // Lacks value(), unlike the real annotation.
  boolean pure() default false;
}
