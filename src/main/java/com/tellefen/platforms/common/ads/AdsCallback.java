/*
 * Lets the ad classes report the outcome of a request. The callback object carries a result code,
 * an error code and a JSON data payload, and its text form is what the game finally receives.
 */
package com.tellefen.platforms.common.ads;

import com.google.gson.JsonObject;
import com.tellefen.platforms.common.enums.AdsErrorCode;
import com.tellefen.platforms.common.enums.AdsResult;

/**
 * Receives the result of one ad request. The result object's toString() is JSON text that is
 * spliced into the JS call unquoted.
 */
public interface AdsCallback {
    void showAdsResult(AdsCallbackObj obj);

    /**
     * The object is mutable. Ad classes create it with a failing default and update it as the ad's
     * events arrive, so the same object can be passed to the callback again after an update.
     */
    class AdsCallbackObj {
        private AdsResult result;
        private AdsErrorCode errCode;
        /**
         * Starts as an empty JSON object, so the text form has a data member even when setData is
         * never called.
         */
        private JsonObject data = new JsonObject();

        public AdsCallbackObj(AdsResult result, AdsErrorCode errCode) {
            this.result = result;
            this.errCode = errCode;
        }

        public void setErrCode(AdsErrorCode errCode) {
            this.errCode = errCode;
        }

        public void update(AdsResult result, AdsErrorCode errCode) {
            this.result = result;
            this.errCode = errCode;
        }

        public void setData(JsonObject data) {
            this.data = data;
        }

        @Override
        public String toString() {
            // A fresh JSON object is built on every call, so the text reflects the latest update.
            // For example, FAIL with untouched data gives {"result":0,"errCode":1101,"data":{}} in
            // RulesTest. A null result or errCode throws here.
            JsonObject obj = new JsonObject();
            obj.addProperty("result", result.getValue());
            obj.addProperty("errCode", errCode.getValue());
            obj.add("data", data);
            return obj.toString();
        }
    }
}
