package com.hyphenate.chat;

// Stands in for the Hyphenate chat SDK's EMOptions: the settings the app hands the chat client.
public class EMOptions {

    /**
     * Stored and never read here; the SDK's client acts on these settings.
     */
    private boolean acceptInvitationAlways;
    private boolean autoLogin;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private String huaweiPushAppId;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setHuaweiPushAppId(String huaweiPushAppId) {
        this.huaweiPushAppId = huaweiPushAppId;
    }
}
