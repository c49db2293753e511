/*
 * Both fields have setters, and equals and hashCode read them. A Login changed while it serves as
 * a HashSet entry or HashMap key can no longer be found there.
 */
package com.zendavio.cocosoftrestapi.session;

/**
 * Credentials sent as Basic authentication with every request (see GsonRequest.getHeaders); two
 * logins are equal when username and password are.
 */
public class Login {

    private String username;
    private String password;

    public Login() {
    }

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Login that = (Login) o;

        // Null-safe: two Logins with both fields null are equal, and a null username never equals
        // an empty one.
        return (username == null ? that.username == null : username.equals(that.username))
                && (password == null ? that.password == null : password.equals(that.password));
    }

    @Override
    public int hashCode() {
        int result = username != null ? username.hashCode() : 0;
        // Uses the usual 31 multiplier, so with both fields null the hash is 0.
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
