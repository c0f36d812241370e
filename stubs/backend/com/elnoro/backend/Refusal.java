package com.elnoro.backend;

/**
 * A handler's "no": answered as the envelope {state: code, msg, body}, still HTTP 200. The code is
 * one the app knows (MessageUtil.getErrorMsg), e.g. 1102 bad request data, 1217 log in first,
 * 1218 no such user, 1254 incomplete data, 1266 no such advert. Some screens read body.msg on a
 * refusal, so a refusal may carry a body too.
 */
public class Refusal extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final int code;
    public final Object body;

    public Refusal(int code) {
        this(code, "refused (" + code + ")", null);
    }

    public Refusal(int code, String msg) {
        this(code, msg, null);
    }

    public Refusal(int code, String msg, Object body) {
        super(msg);
        this.code = code;
        this.body = body;
    }
}
