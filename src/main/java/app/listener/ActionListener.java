/*
 * Callbacks for input, errors, warnings, messages, closing and reset.
 */
package app.listener;

public interface ActionListener {

	void onInput(String input);

	void onError(String error);

	void onClose();

	void onWarning(String warning);

	void onMessage(String message);

	void onReset();

}
