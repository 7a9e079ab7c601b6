/*
 * Declares one no-argument dispose() method with no return value.
 */
package app.inject2;

public abstract interface Disposable
{
  public abstract void dispose();
}
