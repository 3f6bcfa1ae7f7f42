// Stand-in for the Payten card-encryption SDK's encryption error under its obfuscated name.
package Bj;

public class k_2 extends Exception {
  public k_2(String message) {
    super(message);
  }
}
