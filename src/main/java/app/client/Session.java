package app.client;

/**
 * A session with an ID.
 */
public interface Session {

  /**
   * Sets the session ID.
   */
  void setId(String id);

  /**
   * Returns the session access token.
   *
   * @return Session access token.
   */
  String getToken();

  /**
   * Returns the session ID.
   *
   * @return Session ID.
   */
  String getId();

  /**
   * Returns true if the session is active.
   *
   * @return True if the session is active.
   */
  boolean isActive();
}
