/*
 * Checked exception the calculation methods throw for missing or unparsable input.
 */
package and.pachisuro.settting;

/**
 * 入力（※設定計算処理関連）不備の為の例外
 *
 */
public class InputFaultException extends Exception {

	public InputFaultException() {

	}
}
