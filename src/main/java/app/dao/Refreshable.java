/*
 * Declares one refresh callback, which takes no arguments and returns nothing.
 */
package app.dao;

public interface Refreshable {
  void refresh();
}
