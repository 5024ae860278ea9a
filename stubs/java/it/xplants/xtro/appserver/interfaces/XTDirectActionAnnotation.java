// Stand-in for the content framework's direct action annotation: the container classes an action may show.
package it.xplants.xtro.appserver.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XTDirectActionAnnotation {

	String[] validClasses();
}
