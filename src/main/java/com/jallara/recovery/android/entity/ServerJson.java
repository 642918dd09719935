/*
 * Base class for server responses shaped as success, errMsg, errObj holding an errorCode, and
 * data. Subclasses add their own fields and inherit these status fields. Only data is a public
 * field; the rest go through getters and setters.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 服务器返回数据的基类：{success, errMsg, errObj{errorCode}, data}
 * */
public class ServerJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /** data 的原始json字串 */
    public String data;

    private boolean success;

    private String errMsg;

    /**
     * Null until set, so check getErrObj before calling getErrorCode on it.
     */
    private ErrObj errObj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ErrObj getErrObj() {
        return errObj;
    }

    public void setErrObj(ErrObj errObj) {
        this.errObj = errObj;
    }

    /**
     * 错误信息
     * */
    public static class ErrObj implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * An Integer rather than an int, so an absent code can stay null instead of reading as 0;
         * unboxing a null into an int throws NullPointerException.
         */
        private Integer errorCode;

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

    }

}
