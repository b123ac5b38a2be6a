/*
 * Receives the sign-in manager's outcome: LoginSuccess takes the account's profile fields and ID
 * token, and LoginFailed takes a message.
 */
package happy.merge.pigpig.GoogleLogin;

public interface IGoogleLoginCallback {
    abstract public void LoginSuccess(String nickname,
                                      String givenName,
                                      String familyName,
                                      String eMail,
                                      String ID,
                                      String photoUrl,
                                      String IDToken);

    /**
     * The manager always passes an empty string here.
     */
    abstract public void LoginFailed(String msg);
}
