/*
 * Holds one SdkClient between calls. setResult passes the value through Checks.notNull, and
 * getResult returns null until then.
 */
package app.tasks;

import checks.Checks;

import client.SdkClient;

public class ResultHolderImpl implements ResultHolder {

    private SdkClient result;

    public void setResult(SdkClient result) {
        this.result = Checks.notNull(result);
    }

    public SdkClient getResult() {
        return result;
    }
}
