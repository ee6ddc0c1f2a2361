// Stand-in for the Alibaba Baichuan trade SDK's Taobao sign-in, AlibcLogin (the SDK is not served).
// Nobody is signed in: isLogin is false, showLogin answers onFailure and the session's nick and
// avatarUrl are empty, unless a test sets testSession.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    public static final int CODE_NOT_SIGNED_IN = -1;

    /** A signed-in user. */
    public static class Session {
        public String nick;
        public String avatarUrl;

        public Session(String nick, String avatarUrl) {
            this.nick = nick;
            this.avatarUrl = avatarUrl;
        }

        @Override
        public String toString() {
            return "nick:" + nick + " avatarUrl:" + avatarUrl;
        }
    }

    /** Test hook: the signed-in session; null when nobody is signed in. */
    public static Session testSession;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return testSession != null;
    }

    public Session getSession() {
        return testSession != null ? testSession : new Session("", "");
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (testSession != null) {
            callback.onSuccess(0, null, testSession.nick);
        } else {
            callback.onFailure(CODE_NOT_SIGNED_IN, "not signed in: Taobao sign-in is not available");
        }
    }

    public void logout(AlibcLoginCallback callback) {
        String nick = getSession().nick;
        testSession = null;
        callback.onSuccess(0, null, nick);
    }
}
