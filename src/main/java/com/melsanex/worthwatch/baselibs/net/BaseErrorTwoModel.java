/*
 * Shape of a rejection reply: the inherited result flag plus a body object that carries a message.
 */
package com.melsanex.worthwatch.baselibs.net;

/**
 * Description: 被拒绝时的应答：{"result":"0","body":{"message":"..."}}
 */
public class BaseErrorTwoModel extends BaseNormalModel {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
