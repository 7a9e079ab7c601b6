/*
 * Empty abstract subclass of BaseModel2 that inherits its Serializable contract and adds nothing.
 */
package app.home.model;

public abstract class BaseItemModel extends BaseModel2 {

}
