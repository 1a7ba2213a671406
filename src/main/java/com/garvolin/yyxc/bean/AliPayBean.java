/*
 * Holds a parsed app-payment trade response with its result code and message. There are no setters
 * or constructor arguments, so values come only from whatever fills the fields directly.
 */
package com.garvolin.yyxc.bean;

/**
 * 支付宝支付结果
 */
public class AliPayBean {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
