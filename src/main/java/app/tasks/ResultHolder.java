package app.tasks;

import client.SdkClient;

/**
 * Shared slot for the SdkClient given to tasks when they are created.
 */
public interface ResultHolder {

    /**
     * Sets the held value.
     */
    void setResult(SdkClient result);

    /**
     * Returns the held value.
     *
     * @return Held value.
     */
    SdkClient getResult();
}
