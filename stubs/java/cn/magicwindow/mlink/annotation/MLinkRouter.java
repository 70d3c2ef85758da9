/* Stand-in for MagicWindow's deep-link SDK (cn.magicwindow), which no registry serves: marks an activity as the target of link keys. */
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {

    String[] keys();
}
