/*
 * Empty abstract base that makes subclasses such as BaseItemModel Serializable.
 */
package app.home.model;

import java.io.Serializable;

public abstract class BaseModel2 implements Serializable {

}
