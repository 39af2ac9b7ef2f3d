/*
 * Declares one callback, perform, taking no arguments and returning nothing.
 */
package app.dao;

public interface Action {
  void perform();
}
