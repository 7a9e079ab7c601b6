/*
 * Read-only view exposing a name, a value and a type as strings.
 */
package bonuspoint;

public interface Described {

    String getName();

    String getValue();

    String getType();
}
