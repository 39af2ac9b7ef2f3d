/*
 * Declares one completion callback, onComplete, which takes no arguments.
 */
package app.dao;

public interface CompletionListener {
  public void onComplete();
}
